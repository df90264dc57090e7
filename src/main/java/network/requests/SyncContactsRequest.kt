/*
 * Builds a SYNC_CONTACTS request.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class SyncContactsRequest(phones: List<String>) : BaseRequest() {
    override val method: MethodName = MethodName.SYNC_CONTACTS
    final override var params: List<*>
    final override var id: String

    init {
        // The whole phone list becomes a single element, so two phones give params [[p1, p2]] with
        // size 1.
        this.params = mutableListOf(phones)
        this.id = this.method.id
    }
}
