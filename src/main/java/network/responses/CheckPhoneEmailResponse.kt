/*
 * Result of the checkPhoneEmail call; its payload type is Void.
 */
package network.responses

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class CheckPhoneEmailResponse : BaseResponse<Void>() {
    override val id: String = MethodName.CHECK_PHONE_EMAIL.id
}
