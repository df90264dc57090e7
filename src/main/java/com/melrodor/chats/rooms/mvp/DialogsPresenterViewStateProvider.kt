/*
 * Supplies the view state paired with the dialogs presenter.
 */
package com.melrodor.chats.rooms.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DialogsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        // A new state object is built on every call and nothing is cached.
        return `DialogListView$$State`()
    }
}
