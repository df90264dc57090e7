/*
 * Builds a get-countries call that takes no input and sends a one-element params list.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class GetAllCountriesRequest : BaseRequest() {
    override val method = MethodName.GET_COUNTRIES

    override var params: List<*> = mutableListOf<Any>("")

    override var id: String = method.id
}
