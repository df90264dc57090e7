/*
 * Detects and translates text through the remote translator API, wrapping each call in an RxJava
 * Single and sending the API key read from resources at construction. Every translation overload
 * funnels into the text-and-target-language variant. The list of available languages is fetched
 * once and then served from memory.
 */
package com.melrodor.chats.translator.domain

import android.content.Context
import com.melrodor.chat.R
import com.melrodor.chats.translator.models.TranslationLanguage
import com.melrodor.chats.translator.models.translator.AvailableLanguagesData
import com.melrodor.chats.translator.models.translator.BaseGoogleResponse
import com.melrodor.chats.translator.models.translator.LanguageDetectRequest
import com.melrodor.chats.translator.models.translator.LanguageDetectionData
import com.melrodor.chats.translator.models.translator.TranslateWithLanguageDetectRequest
import com.melrodor.chats.translator.models.translator.TranslationData
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.network.TranslatorApi
import io.reactivex.Single
import java.util.Locale

class TranslatorRepositoryImpl(
    private val translatorApi: TranslatorApi,
    private val context: Context
) : TranslatorRepository {

    companion object {
        private var LOCALE_EN = "en"
    }

    private val GOOGLE_API_KEY: String
    private var cachedAvailableLanguages: List<TranslationLanguage>? = null

    init {
        GOOGLE_API_KEY = context.getString(R.string.google_api_key)
    }

    override fun detectLanguage(text: String): Single<String> {
        return translatorApi.detectLanguage(
            GOOGLE_API_KEY,
            LanguageDetectRequest(text)
        ).flatMap { languageDetectionDtoBaseGoogleResponse: BaseGoogleResponse<LanguageDetectionData> ->
            if (languageDetectionDtoBaseGoogleResponse.data
                    ?.firstDetection != null
            ) {
                // Only the first detection is used. A response with no data or no first detection
                // falls through to the error below.
                return@flatMap Single.just(
                    languageDetectionDtoBaseGoogleResponse.data!!
                        .firstDetection!!
                        .language
                )
            }
            Single.error<String>(TranslatorRepositoryError("Unable to detect language"))
        }
    }

    override fun translateWithLanguageDetection(
        message: ChatMessageDbo,
        toLanguage: String
    ): Single<ChatMessageDbo> {
        // Delegates to the text overload, then writes the translation into the same message object
        // and emits it, so anyone holding that message sees the new text.
        return translateWithLanguageDetection(message.message, toLanguage)
            .map { s: String ->
                message.message = s
                message
            }
    }

    override fun translateWithLanguageDetection(text: String): Single<String> {
        // The target is the default locale's language code, for example "de" on a device set to
        // German.
        return translateWithLanguageDetection(text, Locale.getDefault().language)
    }

    override fun translateWithLanguageDetection(
        text: String,
        toLanguage: String
    ): Single<String> {
        return translatorApi.translateWithLanguageDetection(
            GOOGLE_API_KEY, TranslateWithLanguageDetectRequest(
                text, toLanguage
            )
        ).map { s: BaseGoogleResponse<TranslationData> ->
            var result: String = ""
            // Unlike detectLanguage, missing data or a missing first translation yields an empty
            // string rather than an error.
            if (s.data != null) {
                result = s.data?.firstTranslationText ?: ""
            }
            result
        }
    }

    override fun getAvailableLanguages(): Single<List<TranslationLanguage>> {
        // Copied to a local val so the null check smart-casts. A non-null cache answers without
        // any network call.
        val cachedAvailableLanguages = this.cachedAvailableLanguages
        if (cachedAvailableLanguages != null) {
            return Single.just(cachedAvailableLanguages)
        }
        return translatorApi.getAvailableLanguages(GOOGLE_API_KEY, LOCALE_EN)
            .map<List<TranslationLanguage>> { languages: BaseGoogleResponse<AvailableLanguagesData> ->
                languages.data?.languages!!
            }
            .doOnSuccess { translationLanguages: List<TranslationLanguage> ->
                this.cachedAvailableLanguages = translationLanguages
            }
    }
}
