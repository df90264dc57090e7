/*
 * Supplies the MvpViewState for MessageListPresenter and returns a new MessageListView$$State on
 * every call.
 */
package com.melrodor.chats.chat.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MessageListPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MessageListView$$State`()
    }

}
