/*
 * Builds a GET_PRICE request whose params are the client id then the country string, with id
 * copied from the method's id.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class GetPriceRequest(clientId: String, country: String) : BaseRequest() {
    override val method: MethodName = MethodName.GET_PRICE
    final override var params: List<*>
    final override var id: String
    init {
        this.params = mutableListOf(clientId, country)
        this.id = this.method.id
    }

}
