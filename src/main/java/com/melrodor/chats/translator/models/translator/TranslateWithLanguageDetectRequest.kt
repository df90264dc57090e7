/*
 * Request body for translating text into a target language; Gson writes it as "q" and "target",
 * with no source field.
 */
package com.melrodor.chats.translator.models.translator

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TranslateWithLanguageDetectRequest(@SerializedName("q") private val textToTranslate: String,
                                         @SerializedName("target") private val targetLanguage: String) : Serializable
