/*
 * Turns a stored message into a Single of its translated message by delegating to the translator
 * repository, with the language code fixed at construction. Because it returns a Single, it serves
 * as a flatMap step.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.chats.translator.domain.TranslatorRepositoryImpl
import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Mapper, used to provide mapping chat message to a translated variant
 */
internal class TranslateStoredMessage(
        private val translatorRepository: TranslatorRepositoryImpl,
        private val languageCode: String
) : Function<ChatMessageDbo, Single<ChatMessageDbo>> {

    override fun apply(t: ChatMessageDbo): Single<ChatMessageDbo> {
        return translatorRepository.translateWithLanguageDetection(t, languageCode)
    }
}
