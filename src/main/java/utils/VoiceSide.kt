/*
 * Direction of the voice changer as the server names it in the voice settings.
 */
package utils

enum class VoiceSide(val value: String) {
    UP("up"),
    DOWN("down"),
    NONE("");

    companion object {
        fun parse(side: String?): VoiceSide = values().firstOrNull { it.value == side } ?: NONE
    }
}
