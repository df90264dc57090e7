/*
 * Defines the language screen's view and presenter contracts. A loaded list uses
 * AddToEndSingleStrategy, so only the latest result is kept and replayed to a reattached view. The
 * failure notice uses SkipStrategy and is never replayed.
 */
package com.melrodor.chats.translator

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.melrodor.chats.translator.models.TranslationLanguage

interface SelectLanguageContract {
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    interface SelectLanguageView : MvpView {
        fun onAvailableLanguagesLoaded(languages: List<TranslationLanguage>)

        @StateStrategyType(SkipStrategy::class)
        fun onFailedToLoadAvailableLanguages()
    }

    interface SelectLanguagePresenter {
        fun onLanguageSelected(languageCode: String)
    }
}
