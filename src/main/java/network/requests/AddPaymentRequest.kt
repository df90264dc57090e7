/*
 * Builds an add-payment call that carries only the client id, with the id copied from its method
 * name.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class AddPaymentRequest(clientId: String) : BaseRequest() {

    override val method = MethodName.ADD_PAYMENT

    override var id = MethodName.ADD_PAYMENT.id

    override var params: List<*> = mutableListOf<Any>(clientId)
}
