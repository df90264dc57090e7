/*
 * Declares the translation operations as RxJava Singles, each emitting one result or an error. It
 * covers language detection, translation of plain text with the source language detected, and
 * translation of a stored chat message.
 */
package com.melrodor.chats.translator.domain

import com.melrodor.chats.translator.models.TranslationLanguage
import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.Single

interface TranslatorRepository {

    fun detectLanguage(text: String): Single<String>

    fun translateWithLanguageDetection(text: String, toLanguage: String): Single<String>

    fun translateWithLanguageDetection(text: String): Single<String>

    fun translateWithLanguageDetection(
        message: ChatMessageDbo,
        toLanguage: String
    ): Single<ChatMessageDbo>

    fun getAvailableLanguages(): Single<List<TranslationLanguage>>

}
