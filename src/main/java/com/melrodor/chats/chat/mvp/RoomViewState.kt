/*
 * Records each RoomView call made by the presenter as a command and forwards it to every attached
 * view. Each public method builds a command, hands it to mViewCommands.beforeApply, calls the same
 * method on each view in mViews, and then calls afterApply. All commands use AddToEndStrategy, so
 * each one is appended to the queue and kept there. A view that attaches later gets the whole
 * history replayed in call order. A new RoomView method needs both a forwarding override here and
 * a matching inner command class.
 */
package com.melrodor.chats.chat.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.db.contacts.LocalContactDbo

class `RoomView$$State` : MvpViewState<RoomView>(), RoomView {

    /**
     * Commands without arguments still go through the queue, so a failed setup is shown again to a
     * view that attaches later.
     */
    override fun onRoomInitFail() {
        val command = OnRoomInitFailCommand()
        // beforeApply comes first, so the command is queued even when no view is attached.
        mViewCommands.beforeApply(command)

        // With no attached view the call stops here; the command stays queued for replay and
        // afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Views are called directly with the live arguments; the queued command holds the same
        // values for replay.
        for (view in mViews) {
            view.onRoomInitFail()
        }

        // afterApply runs only after every attached view has been called.
        mViewCommands.afterApply(command)
    }

    override fun onRoomInit(model: RoomViewModel) {
        val command = OnRoomInitCommand(model)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onRoomInit(model)
        }

        mViewCommands.afterApply(command)
    }

    override fun setRoomName(name: String) {
        val command = SetRoomNameCommand(name)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setRoomName(name)
        }

        mViewCommands.afterApply(command)
    }

    override fun loadRoomImage(image: Int) {
        // The Int overload has its own command class, so the argument type is kept when the
        // command is replayed.
        val command = LoadRoomImageByResourceCommand(image)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.loadRoomImage(image)
        }

        mViewCommands.afterApply(command)
    }

    override fun loadRoomImage(image: String) {
        // Shares the tag "loadRoomImage" with the Int variant; only the command class tells them
        // apart.
        val command = LoadRoomImageByUrlCommand(image)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.loadRoomImage(image)
        }

        mViewCommands.afterApply(command)
    }

    override fun setGroupRoomLayout(status: String) {
        val command = SetGroupRoomLayoutCommand(status)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setGroupRoomLayout(status)
        }

        mViewCommands.afterApply(command)
    }

    override fun reloadOpponentsInfo(contact: LocalContactDbo) {
        val command = ReloadOpponentsInfoCommand(contact)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.reloadOpponentsInfo(contact)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each dialing failure recorded here is reported again to a view that attaches afterwards.
     */
    override fun errorWhileDialing() {
        val command = ErrorWhileDialingCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.errorWhileDialing()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * setOnline and setOffline calls pile up in the queue; a late view replays them in order and
     * ends on the last one.
     */
    override fun setOnline() {
        val command = SetOnlineCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setOnline()
        }

        mViewCommands.afterApply(command)
    }

    override fun setOffline() {
        val command = SetOfflineCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setOffline()
        }

        mViewCommands.afterApply(command)
    }

    override fun setUserStatus(status: String) {
        val command = SetUserStatusCommand(status)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setUserStatus(status)
        }

        mViewCommands.afterApply(command)
    }

    override fun isAuthorTyping(isTyping: Boolean) {
        // Typing changes are queued like any other command, so each true/false toggle stays in the
        // history and replays in order.
        val command = IsAuthorTypingCommand(isTyping)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.isAuthorTyping(isTyping)
        }

        mViewCommands.afterApply(command)
    }

    override fun onNetworkError(throwable: Throwable?) {
        // throwable may be null; it is stored in the command and passed to the views unchanged.
        val command = OnNetworkErrorCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onNetworkError(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command stores the call's arguments, and its apply repeats the call on a single
     * view; its string is the tag passed to the strategy.
     */
    inner class OnRoomInitFailCommand : ViewCommand<RoomView>("onRoomInitFail", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.onRoomInitFail()
        }
    }

    /**
     * The stored model is the same reference that was passed in; no copy is made.
     */
    inner class OnRoomInitCommand(val model: RoomViewModel) : ViewCommand<RoomView>("onRoomInit", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.onRoomInit(model)
        }
    }

    inner class SetRoomNameCommand(val name: String) : ViewCommand<RoomView>("setRoomName", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.setRoomName(name)
        }
    }

    /**
     * Its apply calls the Int overload of loadRoomImage, chosen by the field's type.
     */
    inner class LoadRoomImageByResourceCommand(val image: Int) : ViewCommand<RoomView>("loadRoomImage", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.loadRoomImage(image)
        }
    }

    /**
     * Its apply resolves to the String overload.
     */
    inner class LoadRoomImageByUrlCommand(val image: String) : ViewCommand<RoomView>("loadRoomImage", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.loadRoomImage(image)
        }
    }

    inner class SetGroupRoomLayoutCommand(val status: String) : ViewCommand<RoomView>("setGroupRoomLayout", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.setGroupRoomLayout(status)
        }
    }

    inner class ReloadOpponentsInfoCommand(val contact: LocalContactDbo) : ViewCommand<RoomView>("reloadOpponentsInfo", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.reloadOpponentsInfo(contact)
        }
    }

    inner class ErrorWhileDialingCommand : ViewCommand<RoomView>("errorWhileDialing", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.errorWhileDialing()
        }
    }

    inner class SetOnlineCommand : ViewCommand<RoomView>("setOnline", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.setOnline()
        }
    }

    inner class SetOfflineCommand : ViewCommand<RoomView>("setOffline", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.setOffline()
        }
    }

    inner class SetUserStatusCommand(val status: String) : ViewCommand<RoomView>("setUserStatus", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.setUserStatus(status)
        }
    }

    inner class IsAuthorTypingCommand(val isTyping: Boolean) : ViewCommand<RoomView>("isAuthorTyping", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.isAuthorTyping(isTyping)
        }
    }

    inner class OnNetworkErrorCommand(val throwable: Throwable?) : ViewCommand<RoomView>("onNetworkError", AddToEndStrategy::class.java) {

        override fun apply(view: RoomView) {
            view.onNetworkError(throwable)
        }
    }
}
