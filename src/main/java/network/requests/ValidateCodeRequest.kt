/*
 * Builds a CHECK_SMS_CODE request whose params are the client id then the code, with id copied
 * from the method's id.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class ValidateCodeRequest(clientId: String, code: String) : BaseRequest() {
    override val method: MethodName = MethodName.CHECK_SMS_CODE
    final override var params: List<*>
    final override var id: String
    init {
        this.params = mutableListOf(clientId, code)
        this.id = this.method.id
    }
}
