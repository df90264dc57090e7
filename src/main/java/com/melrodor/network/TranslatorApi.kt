/*
 * Declares Retrofit endpoints that list languages, detect a language and translate text. Each call
 * sends the API key as the key query parameter. Each returns an RxJava Single that emits one
 * wrapped response or fails with an error.
 */
package com.melrodor.network

import com.melrodor.chats.translator.models.translator.AvailableLanguagesData
import com.melrodor.chats.translator.models.translator.BaseGoogleResponse
import com.melrodor.chats.translator.models.translator.LanguageDetectRequest
import com.melrodor.chats.translator.models.translator.LanguageDetectionData
import com.melrodor.chats.translator.models.translator.TranslateWithLanguageDetectRequest
import com.melrodor.chats.translator.models.translator.TranslationData

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TranslatorApi {
    /**
     * The locale travels as the target query parameter, because a GET call has no body.
     */
    @GET("v2/languages")
    fun getAvailableLanguages(
        @Query("key") googleApiKey: String,
        @Query("target") locale: String
    ): Single<BaseGoogleResponse<AvailableLanguagesData>>

    @POST("v2/detect")
    fun detectLanguage(
        @Query("key") googleApiKey: String,
        @Body request: LanguageDetectRequest
    ): Single<BaseGoogleResponse<LanguageDetectionData>>

    /**
     * Posts to the bare v2 path, so only the request body type tells this call apart from
     * detection.
     */
    @POST("v2")
    fun translateWithLanguageDetection(
        @Query("key") googleApiKey: String,
        @Body request: TranslateWithLanguageDetectRequest
    ): Single<BaseGoogleResponse<TranslationData>>
}
