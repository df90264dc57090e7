/*
 * Builds a GET_VOICE_LEVEL request with the client id as its only param.
 */
package network.requests

import network.requests.base.BaseRequest
import network.requests.base.MethodName

class GetVoiceSettings(clientId: String) : BaseRequest() {
    override val method: MethodName = MethodName.GET_VOICE_LEVEL
    /**
     * This can read method because method is declared above and so is initialised first.
     */
    override var id = method.id
    final override var params: List<*>

    init {
        params = mutableListOf(clientId)
    }
}
