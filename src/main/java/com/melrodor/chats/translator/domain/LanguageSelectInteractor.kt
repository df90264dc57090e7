/*
 * Gives the language picker its list of translation languages by passing the repository's Single
 * straight through to the caller.
 */
package com.melrodor.chats.translator.domain

import com.melrodor.chats.translator.models.TranslationLanguage
import io.reactivex.Single

private const val CACHE_MAX = 5

class LanguageSelectInteractor(val translatorRepository: TranslatorRepository) {

    fun loadAvailableLanguages(): Single<List<TranslationLanguage>> {
        return translatorRepository.getAvailableLanguages()
    }

}
