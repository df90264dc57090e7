/*
 * Builds a balance lookup that carries only the client id, with the id copied from its method
 * name.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class BalanceRequest(clientId: String) : BaseRequest() {

    override val method = MethodName.GET_BALANCE

    override var id = MethodName.GET_BALANCE.id

    override var params: List<*> = mutableListOf<Any>(clientId)
}
