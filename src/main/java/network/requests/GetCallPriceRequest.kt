/*
 * Builds a call-price lookup whose params are the client id and then the phone, in that order.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class GetCallPriceRequest(clientId: String, phone: String) : BaseRequest() {

    override val method = MethodName.GET_CALL_PRICE

    override var params: List<*> = mutableListOf<Any>(clientId, phone)

    override var id = method.id
}
