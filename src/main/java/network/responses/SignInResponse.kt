/*
 * Result of signIn, parameterised with ClientCredentials like RegisterClientResponse, with the id
 * SIGN_IN.
 */
package network.responses

import models.ClientCredentials

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class SignInResponse : BaseResponse<ClientCredentials>() {
    override val id: String = MethodName.SIGN_IN.id
}
