/*
 * Result of registerClient, parameterised with ClientCredentials and REGISTER_CLIENT's id string.
 */
package network.responses

import models.ClientCredentials

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class RegisterClientResponse : BaseResponse<ClientCredentials>() {
    override val id: String = MethodName.REGISTER_CLIENT.id

}
