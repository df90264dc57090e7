/*
 * Builds a GET_CALLS_HISTORY request whose params are the client id then the limit (30 unless
 * given), with id copied from the method.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class GetCallsHistory(clientId: String, limit: Int = 30) : BaseRequest() {
    override val method: MethodName = MethodName.GET_CALLS_HISTORY
    final override var params: List<*>
    final override var id: String
    init {
        this.params = mutableListOf(clientId, limit)
        this.id = this.method.id
    }
}
