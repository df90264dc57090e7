/*
 * Builds a SET_VOICE_LEVEL request whose params are the client id, the side string and the Float
 * level, in that order.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class SetVoiceChanging(clientId: String, side: String, level: Float) : BaseRequest() {
    override val method: MethodName = MethodName.SET_VOICE_LEVEL
    override var id = method.id
    final override var params: List<*>

    init {
        params = mutableListOf(clientId, side, level)
    }
}
