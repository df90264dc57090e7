/*
 * Builds a CLIENT_NOTIFICATIONS request from a fixed params list with nine slots.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class RegisterClientNotification(clientId: String, token: String, udid: String, hwid: String) : BaseRequest() {
    override val method: MethodName = MethodName.CLIENT_NOTIFICATIONS
    override var id = method.id
    final override var params: List<*>

    init {
        // Slots 0, 2 and 3 stay null, and two slots hold fixed literals; the caller supplies only
        // the other four values.
        params = mutableListOf(null, clientId, null, null, "mobile push", token, udid, "android", hwid)
    }
}
