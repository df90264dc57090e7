/*
 * Supplies the room presenter's view state: each call builds a new RoomView$$State, which queues
 * RoomView commands and replays them.
 */
package com.melrodor.chats.chat.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `RoomPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `RoomView$$State`()
    }
}
