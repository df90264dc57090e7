/*
 * Result of getCountryTariffInformation, parameterised with PriceModel and GET_PRICE's id string.
 */
package network.responses

import models.PriceModel

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class GetPriceResponse : BaseResponse<PriceModel>() {
    override val id: String = MethodName.GET_PRICE.id
}
