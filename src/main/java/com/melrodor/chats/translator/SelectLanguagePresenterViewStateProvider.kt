/*
 * Gives Moxy the view state that SelectLanguagePresenter's viewState calls go through, creating a
 * new instance on each request.
 */
package com.melrodor.chats.translator

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SelectLanguagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SelectLanguageContract$SelectLanguageView$$State`()
    }
}
