/*
 * Moxy view state for the language screen. Each view call becomes a command that is recorded
 * through beforeApply, forwarded to every attached view and then passed to afterApply. With no
 * views attached the method returns right after beforeApply, so the command's strategy alone
 * decides whether a later view still receives it.
 */
package com.melrodor.chats.translator

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.melrodor.chats.translator.models.TranslationLanguage

class `SelectLanguageContract$SelectLanguageView$$State` :
        MvpViewState<SelectLanguageContract.SelectLanguageView>(), SelectLanguageContract.SelectLanguageView {
    inner class OnAvailableLanguagesLoadedCommand(val languages: List<TranslationLanguage>) :
            ViewCommand<SelectLanguageContract.SelectLanguageView>("onAvailableLanguagesLoaded", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: SelectLanguageContract.SelectLanguageView) {
            mvpView.onAvailableLanguagesLoaded(languages)
        }
    }

    inner class OnFailedToLoadAvailableLanguagesCommand :
            ViewCommand<SelectLanguageContract.SelectLanguageView>("onFailedToLoadAvailableLanguages", SkipStrategy::class.java) {

        override fun apply(mvpView: SelectLanguageContract.SelectLanguageView) {
            mvpView.onFailedToLoadAvailableLanguages()
        }
    }

    override fun onFailedToLoadAvailableLanguages() {
        val command = OnFailedToLoadAvailableLanguagesCommand()
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply; with SkipStrategy nothing is queued, so a failure
        // reported while no view is attached never reaches the screen.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onFailedToLoadAvailableLanguages()
        }

        mViewCommands.afterApply(command)
    }

    override fun onAvailableLanguagesLoaded(languages: List<TranslationLanguage>) {
        val command = OnAvailableLanguagesLoadedCommand(languages)
        mViewCommands.beforeApply(command)

        // With AddToEndSingleStrategy the list is already queued by beforeApply, replacing any
        // earlier list, so a view attaching later still receives it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onAvailableLanguagesLoaded(languages)
        }

        mViewCommands.afterApply(command)
    }
}
