/*
 * Result of the getAllCountries call, parameterised with CountryModel and GET_COUNTRIES's id.
 */
package network.responses

import models.CountryModel

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class GetAllCountriesResponse : BaseResponse<CountryModel>() {

    override val id: String = MethodName.GET_COUNTRIES.id

}
