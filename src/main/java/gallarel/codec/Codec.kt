/*
 * Describes a wanted audio codec by MIME type, optional rate and optional fmtp, and applies a list
 * of them to a Linphone core. Every audio payload is enabled only if a listed codec matches it;
 * all others are disabled.
 */
package gallarel.codec

import com.zaldavio.kutility.log.L
import org.linphone.core.Core
import org.linphone.core.CoreException
import org.linphone.mediastream.Log

class Codec(val mime: String,
            val rate: Int? = null,
            val fmtp: String? = null) {
    /**
     * RATE_ANY matches a payload at any bitrate, while RATE_8K matches only 8000.
     */
    object RATE {

        val RATE_ANY: Int? = null
        val RATE_8K: Int? = 8000
    }


    companion object {

        private val TAG = "CODEC"

        /**
         * Does nothing when lCore is null. For example, with the list [Codec("PCMU", 8000)], PCMU
         * at 8000 is enabled, while PCMU at 16000 and every unlisted payload are disabled.
         */
        fun enableCodecs(lCore: Core?, list: List<Codec>) {

            lCore?.audioPayloadTypes?.forEach { payload ->

                L.d(TAG, "${payload.mimeType} - ${payload.normalBitrate}")

                try {

                    // Only the first codec with that MIME is used, so later duplicates are
                    // ignored.
                    val codec = list.find { it.mime == payload.mimeType }

                    if (codec != null) {

                        if(codec.rate != null && codec.rate != payload.clockRate) {

                            payload.enable(false)

                        } else {

                            // A null fmtp leaves the payload's existing receive fmtp unchanged.
                            if(codec.fmtp != null) {
                                payload.recvFmtp = codec.fmtp
                            }

                            payload.enable(true)
                            L.d(TAG, "Enabling payload: ${payload.mimeType}  - ${payload.normalBitrate}")
                        }

                    } else {

                        payload.enable(false)
                    }

                } catch (e: CoreException) {

                    // The failure is logged, and the loop moves on to the next payload.
                    Log.w(e, "Unable to modify status for codec ${payload.mimeType}")
                }
            }
        }
    }
}
