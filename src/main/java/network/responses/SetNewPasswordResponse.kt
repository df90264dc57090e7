/*
 * Result of setNewPassword; the payload is typed Void and the id is SET_NEW_PASSWORD.
 */
package network.responses

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class SetNewPasswordResponse : BaseResponse<Void>() {
    override val id: String = MethodName.SET_NEW_PASSWORD.id

}
