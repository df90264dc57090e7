/*
 * Sits between the presenter and the attached DialogListView instances. Each interface method
 * wraps its arguments in a matching inner command and hands it to the mViewCommands queue first.
 * It then forwards the call to every attached view and finally calls afterApply. The queue applies
 * the strategy carried by the command, so loadDialogs and setRoomType are kept and replayed
 * through their apply methods when a view attaches later. Every other command reaches only views
 * attached at the moment of the call, and every method follows this same order.
 */
package com.melrodor.chats.rooms.mvp

import android.support.v7.view.ActionMode
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.melrodor.chats.chat.model.ChatMessageViewModel

class `DialogListView$$State` : MvpViewState<DialogListView>(), DialogListView {

    override fun loadDialogs(dialogs: List<RoomViewModel>) {
        val command: ViewCommand<DialogListView> = LoadDialogsCommand(dialogs)
        // beforeApply comes first so the strategy sees the command even when no view is attached.
        // For this AddToEndSingle command, any earlier LoadDialogsCommand is replaced and the new
        // list is stored for replay to the next view that attaches.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns here and afterApply never runs, leaving only
        // what beforeApply stored; mViews is checked for null as well as emptiness before it is
        // iterated.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.loadDialogs(dialogs)
        }

        // afterApply is reached only when at least one view took the call, and it runs after all
        // of them have.
        mViewCommands.afterApply(command)
    }

    /**
     * Under SkipStrategy nothing is stored, so a room added while no view is attached never
     * reaches a view that attaches afterwards unless a later loadDialogs carries it.
     */
    override fun addDialog(dialog: RoomViewModel) {
        val command = AddDialogCommand(dialog)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.addDialog(dialog)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A null throwable is forwarded as is, so each view must accept it.
     */
    override fun onRequestError(throwable: Throwable?) {
        val command = OnRequestErrorCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onRequestError(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The same list reference goes to every attached view, and the command holds that same
     * reference.
     */
    override fun updateOnlineStatus(users: List<String>) {
        val command = UpdateOnlineStatusCommand(users)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateOnlineStatus(users)
        }

        mViewCommands.afterApply(command)
    }

    override fun setOfflineStatus(users: List<String>) {
        val command = SetOfflineStatusCommand(users)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setOfflineStatus(users)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The one callback object is handed to every attached view in turn; being skipped, the action
     * mode is not started again when a view reattaches.
     */
    override fun startActionMode(callback: ActionMode.Callback) {
        val command = StartActionModeCommand(callback)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startActionMode(callback)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Selection changes are skipped too, so a reattached view does not get them replayed from this
     * state.
     */
    override fun setRoomSelected(room: RoomViewModel, isSelected: Boolean) {
        val command = SetRoomSelectedCommand(room, isSelected)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setRoomSelected(room, isSelected)
        }

        mViewCommands.afterApply(command)
    }

    override fun removeRoom(room: RoomViewModel) {
        val command = RemoveRoomCommand(room)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.removeRoom(room)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * No arguments are captured; the command only tells each attached view to reload its dialogs.
     */
    override fun reloadDialogs() {
        val command = ReloadDialogsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.reloadDialogs()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Kept like loadDialogs: each new SetRoomTypeCommand replaces the stored one, so after calls
     * with type A and then type B, a reattaching view replays only B.
     */
    override fun setRoomType(type: RoomViewType) {
        val command = SetRoomTypeCommand(type)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setRoomType(type)
        }

        mViewCommands.afterApply(command)
    }

    override fun roomUpdated(room: RoomViewModel) {
        val command = RoomUpdatedCommand(room)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            // The named argument passes the same value a positional one would.
            view.roomUpdated(room = room)
        }

        mViewCommands.afterApply(command)
    }

    override fun showDialog() {
        val command = ShowDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showDialog()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Typing state is not kept, so a view that attaches between two calls is not told the current
     * typing flag by this queue.
     */
    override fun userTypingState(roomId: String, userId: String, typing: Boolean) {
        val command = UserTypingStateCommand(roomId, userId, typing)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.userTypingState(roomId, userId, typing)
        }

        mViewCommands.afterApply(command)
    }

    override fun messageStatusUpdated(message: ChatMessageViewModel) {
        val command = MessageStatusUpdatedCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.messageStatusUpdated(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The queue reads the strategy from the class passed to this constructor, not from the
     * interface annotation, so the two must agree; the string names the command. apply replays the
     * stored list to a view that attaches later.
     */
    inner class LoadDialogsCommand(val dialogs: List<RoomViewModel>) :
        ViewCommand<DialogListView>("loadDialogs", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.loadDialogs(dialogs)
        }
    }

    inner class AddDialogCommand(val dialog: RoomViewModel) :
        ViewCommand<DialogListView>("addDialog", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.addDialog(dialog)
        }
    }

    inner class OnRequestErrorCommand(val throwable: Throwable?) :
        ViewCommand<DialogListView>("onRequestError", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.onRequestError(throwable)
        }
    }

    inner class UpdateOnlineStatusCommand(val users: List<String>) :
        ViewCommand<DialogListView>("updateOnlineStatus", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.updateOnlineStatus(users)
        }
    }

    inner class SetOfflineStatusCommand(val users: List<String>) :
        ViewCommand<DialogListView>("setOfflineStatus", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.setOfflineStatus(users)
        }
    }

    inner class StartActionModeCommand(val callback: ActionMode.Callback) :
        ViewCommand<DialogListView>("startActionMode", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.startActionMode(callback)
        }
    }

    inner class SetRoomSelectedCommand(val room: RoomViewModel, val isSelected: Boolean) :
        ViewCommand<DialogListView>("setRoomSelected", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.setRoomSelected(room, isSelected)
        }
    }

    inner class RemoveRoomCommand(val room: RoomViewModel) :
        ViewCommand<DialogListView>("removeRoom", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.removeRoom(room)
        }
    }

    /**
     * Holds no data, so any two instances replay identically; as a skipped command it is not
     * stored for replay.
     */
    inner class ReloadDialogsCommand :
        ViewCommand<DialogListView>("reloadDialogs", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.reloadDialogs()
        }
    }

    /**
     * apply replays the most recently stored room type to a newly attached view.
     */
    inner class SetRoomTypeCommand(val type: RoomViewType) :
        ViewCommand<DialogListView>("setRoomType", AddToEndSingleStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.setRoomType(type)
        }
    }

    inner class RoomUpdatedCommand(val room: RoomViewModel) : ViewCommand<DialogListView>(
        "roomUpdated", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.roomUpdated(room)
        }
    }

    inner class ShowDialogCommand : ViewCommand<DialogListView>(
        "showDialog", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.showDialog()
        }
    }

    /**
     * Captures all three values so apply calls the view with the same room, user and flag that
     * were passed in.
     */
    inner class UserTypingStateCommand(val roomId: String, val userId: String, val typing: Boolean)
        : ViewCommand<DialogListView>("userTypingState", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.userTypingState(roomId, userId, typing)
        }
    }

    inner class MessageStatusUpdatedCommand(val message: ChatMessageViewModel) :
        ViewCommand<DialogListView>("messageStatusUpdated", SkipStrategy::class.java) {

        override fun apply(view: DialogListView) {
            view.messageStatusUpdated(message)
        }
    }
}
