/*
 * Result of setVoiceChanging; the payload is typed Void and the id is SET_VOICE_LEVEL.
 */
package network.responses

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class SetVoiceSettingsResponse : BaseResponse<Void>() {
    override val id: String = MethodName.SET_VOICE_LEVEL.id

}
