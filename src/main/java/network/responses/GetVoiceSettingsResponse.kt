/*
 * Result of getVoiceChanging, parameterised with VoiceSettings and GET_VOICE_LEVEL's id string.
 */
package network.responses

import models.VoiceSettings

import network.requests.base.MethodName
import network.responses.base.BaseResponse

class GetVoiceSettingsResponse: BaseResponse<VoiceSettings>() {
    override val id: String = MethodName.GET_VOICE_LEVEL.id
}
