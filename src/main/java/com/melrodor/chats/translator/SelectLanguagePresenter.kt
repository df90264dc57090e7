/*
 * Loads the languages the translation service offers and pushes them to the view state. Each
 * getLanguages call builds a repository and interactor around the shared API client and the given
 * context. It then observes on the main thread so view calls run on the UI thread; success
 * forwards the list, and failure logs a message and reports the error to the view.
 */
package com.melrodor.chats.translator

import android.content.Context

import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.ServerSetting
import com.zaldavio.kutility.network.ServiceGenerator
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.melrodor.chats.translator.domain.LanguageSelectInteractor
import com.melrodor.chats.translator.domain.TranslatorRepositoryImpl
import com.melrodor.network.TranslatorApi

import io.reactivex.android.schedulers.AndroidSchedulers

@InjectViewState
class SelectLanguagePresenter : MvpPresenter<SelectLanguageContract.SelectLanguageView>() {

    private val translatorApi = ServiceGenerator(ServerSetting.rewrite("https://translation.googleapis.com/language/translate/"))
        .createService(TranslatorApi::class.java)

    fun getLanguages(context: Context) {
        val repository = TranslatorRepositoryImpl(translatorApi, context)
        val interactor = LanguageSelectInteractor(repository)
        interactor.loadAvailableLanguages()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { languageList ->
                    viewState.onAvailableLanguagesLoaded(languageList)
                },
                {
                    L.e("SelectLanguagePresenter", "Cannot load available languages")
                    viewState.onFailedToLoadAvailableLanguages()
                })
    }
}
