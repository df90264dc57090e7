/*
 * Request body sent as JSON, with the texts to detect under the key "q" as a list.
 */
package com.melrodor.chats.translator.models.translator

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LanguageDetectRequest : Serializable {
    @SerializedName("q")
    private lateinit var stringsToDetect: List<String>

    /**
     * Wraps one text in a single-element list so both constructors serialize alike.
     */
    constructor(text: String) {
        this.stringsToDetect = listOf(text)
    }

    constructor(strings: List<String>) {
        this.stringsToDetect = strings
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
