/*
 * Builds a GET_CONTACT_LIST request whose params hold only the client id, with id copied from the
 * method's id.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class GetContactListRequest(clientId: String) : BaseRequest() {
    override val method: MethodName = MethodName.GET_CONTACT_LIST
    final override var params: List<*>
    final override var id: String
    init {
        this.params = mutableListOf(clientId)
        this.id = this.method.id

    }
}
