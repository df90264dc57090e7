/*
 * Result of the getClientRatePrice call, parameterised with CalledPrice and GET_CALL_PRICE's id.
 */
package network.responses

import models.CalledPrice

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class GetCallPriceResponse : BaseResponse<CalledPrice>() {
    override val id: String = MethodName.GET_CALL_PRICE.id
}
