/*
 * Language entry; Gson fills code from the JSON key "language".
 */
package com.melrodor.chats.translator.models

import com.google.gson.annotations.SerializedName

data class TranslationLanguage(@SerializedName("language") var code: String,
                               var name: String)
