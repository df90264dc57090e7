/*
 * Result of sendConfirmCode, parameterised with ConfirmCodeModel and using the same id as
 * CodeResponse.
 */
package network.responses

import models.ConfirmCodeModel

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class SendConfirmCodeResponse : BaseResponse<ConfirmCodeModel>() {
    override val id: String = MethodName.SEND_CONFIRM_CODE.id

}
