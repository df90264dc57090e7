/*
 * Builds a SIGN_IN request whose params are the login then the password; id is read from method,
 * which is declared just above it.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class SignInRequest(login: String, pass: String) : BaseRequest() {
    override val method: MethodName = MethodName.SIGN_IN
    override var id = method.id
    final override var params: List<*>

    init {
        params = mutableListOf(login, pass)
    }
}
