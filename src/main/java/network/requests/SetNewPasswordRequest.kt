/*
 * Builds a SET_NEW_PASSWORD request by unpacking the NewPasswordModel into params in the order
 * login, new password, code; id comes from the method.
 */
package network.requests

import models.NewPasswordModel

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class SetNewPasswordRequest(newPass: NewPasswordModel) : BaseRequest() {
    override val method: MethodName = MethodName.SET_NEW_PASSWORD
    final override var params: List<*>
    final override var id: String

    init {
        this.params = mutableListOf(newPass.login, newPass.newPass, newPass.code)
        this.id = this.method.id

    }
}
