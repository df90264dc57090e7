package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class GetPriceRequest(clientId: String, country: String) : BaseRequest() {
    override val method: MethodName = MethodName.GET_PRICE
    override var params: List<*>
    override var id: String
    init {
        this.params = mutableListOf(clientId, country)
        this.id = this.method.id
    }

}
