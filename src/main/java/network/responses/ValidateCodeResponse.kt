/*
 * Result of checkSMSCode, parameterised with UserPasswords and CHECK_SMS_CODE's id string.
 */
package network.responses

import models.UserPasswords

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class ValidateCodeResponse : BaseResponse<UserPasswords>() {
    override val id: String = MethodName.CHECK_SMS_CODE.id
}
