/*
 * Holds translation results, and firstTranslationText returns the first entry's translatedText.
 */
package com.melrodor.chats.translator.models.translator

import com.google.gson.annotations.SerializedName

class TranslationData {

    @SerializedName("translations") var translations: List<Translation>? = null

    val firstTranslationText: String
        get() = if (translations != null && translations!!.isNotEmpty())
            translations!![0].translatedText ?: ""
        else
            ""

    inner class Translation {
        @SerializedName("detectedSourceLanguage") var detectedSourceLanguage: String? = null
        @SerializedName("translatedText") var translatedText: String? = null
    }
}
