/*
 * Holds language detection results as a list of lists, and firstDetection picks the first entry of
 * the first inner list.
 */
package com.melrodor.chats.translator.models.translator

import com.google.gson.annotations.SerializedName

class LanguageDetectionData {

    @SerializedName("detections") var detections: List<List<Detection>>? = null

    val firstDetection: Detection?
        get() {
            // Example: [[en, fr], [de]] gives en, while [] or [[]] give null.
            if (detections!!.isNotEmpty() && detections!![0].isNotEmpty()) {
                return detections!![0][0]
            }
            return null
        }

    class Detection {
        @SerializedName("confidence") var confidence: Float = 0f
        @SerializedName("isReliable") var isReliable: Boolean = false
        @SerializedName("language") var language: String? = null
    }

}
