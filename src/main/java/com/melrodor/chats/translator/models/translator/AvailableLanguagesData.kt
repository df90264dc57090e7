/*
 * Gson target for the available languages; languages stays null when the JSON has no "languages"
 * key.
 */
package com.melrodor.chats.translator.models.translator

import com.google.gson.annotations.SerializedName
import com.melrodor.chats.translator.models.TranslationLanguage

class AvailableLanguagesData {
    @SerializedName("languages") var languages: List<TranslationLanguage>? = null
}
