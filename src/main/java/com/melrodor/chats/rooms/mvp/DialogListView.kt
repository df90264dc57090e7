/*
 * Lists the calls a presenter makes on the dialog-list screen, each annotated with a strategy that
 * tells the view state whether to keep it. Only loadDialogs and setRoomType use
 * AddToEndSingleStrategy, so a view that attaches later receives the latest of each. Every other
 * call uses SkipStrategy and reaches only the views attached at the moment it is made.
 */
package com.melrodor.chats.rooms.mvp

import android.support.v7.view.ActionMode
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.melrodor.chats.chat.model.ChatMessageViewModel

interface DialogListView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun loadDialogs(dialogs: List<RoomViewModel>)

    /**
     * Because this is skipped, a view attached after the call never sees the added room unless a
     * later loadDialogs includes it.
     */
    @StateStrategyType(SkipStrategy::class)
    fun addDialog(dialog: RoomViewModel)

    @StateStrategyType(SkipStrategy::class)
    fun roomUpdated(room: RoomViewModel)

    /**
     * throwable is nullable, so implementations must handle a call that carries no error object.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onRequestError(throwable: Throwable?)

    @StateStrategyType(SkipStrategy::class)
    fun updateOnlineStatus(users: List<String>)

    @StateStrategyType(SkipStrategy::class)
    fun setOfflineStatus(users: List<String>)

    @StateStrategyType(SkipStrategy::class)
    fun startActionMode(callback: ActionMode.Callback)

    @StateStrategyType(SkipStrategy::class)
    fun setRoomSelected(room: RoomViewModel, isSelected: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun removeRoom(room: RoomViewModel)

    /**
     * Carries no data, and being skipped, it does not make a view that was absent at the time
     * reload later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun reloadDialogs()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRoomType(type: RoomViewType)

    @StateStrategyType(SkipStrategy::class)
    fun showDialog()

    @StateStrategyType(SkipStrategy::class)
    fun userTypingState(roomId: String, userId: String, typing: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun messageStatusUpdated(message: ChatMessageViewModel)
}
