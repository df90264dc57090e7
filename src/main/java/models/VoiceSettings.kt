/*
 * Side and level of a voice setting from JSON; getVoiceSide turns the raw side text into a
 * VoiceSide through VoiceSide.parse.
 */
package models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import utils.VoiceSide

class VoiceSettings : Serializable {
    @SerializedName("side")
    var side: String? = ""

    @SerializedName("level")
    var level: Int? = 0

    fun getVoiceSide(): VoiceSide = VoiceSide.parse(side)
}
