/*
 * Builds a hide-CDRs call for one record, sending the client id followed by the cdr id.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class ClearHistoryCallRequest (client_id: String, cdr_id: String) : BaseRequest() {

    override val method = MethodName.HIDE_CDRS

    override var params: List<*> = mutableListOf<Any>(client_id, cdr_id)

    override var id = method.id
}
