/*
 * Sits between the presenter and the attached MessageListView instances: each interface call is
 * wrapped in a named command, given to mViewCommands.beforeApply so its strategy can record or
 * ignore it, forwarded to every view in mViews, and then passed to afterApply. When a view
 * attaches later, Moxy replays the commands still held in mViewCommands through their apply
 * methods, so each inner command class must repeat its original call exactly. The strategy class
 * passed to each command has to match the annotation on the interface method, or replay would
 * behave differently from what the interface declares.
 */
package com.melrodor.chats.chat.mvp

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.rooms.mvp.models.MessageDeletedModel

// Named the way Moxy looks up the view state of a view
class `MessageListView$$State` : MvpViewState<MessageListView>(), MessageListView {

    /**
     * Progress changes use SkipStrategy and are never stored, so when no view is attached the
     * early return drops the call entirely.
     */
    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply; for a recorded strategy the command stays in
        // mViewCommands and is applied once a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress()
        }

        // afterApply runs only after every attached view has received the call, letting the
        // strategy settle what beforeApply did.
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideProgress()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The throwable, null included, is passed on unchanged both to the views and into the command.
     */
    override fun onNetworkError(throwable: Throwable?) {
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
     * The Boolean is forwarded by position, so naming it selected here instead of isSelected does
     * not change the call.
     */
    override fun setMessageSelected(message: ChatMessageViewModel, selected: Boolean) {
        val command = SetMessageSelectedCommand(message, selected)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMessageSelected(message, selected)
        }

        mViewCommands.afterApply(command)
    }

    override fun copyMessage(message: ChatMessageViewModel) {
        val command = CopyMessageCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.copyMessage(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun onMessageDeleted(model: MessageDeletedModel) {
        val command = OnMessageDeletedCommand(model)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onMessageDeleted(model)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both strings go into the command in the same order they are forwarded, messageId first and
     * status second.
     */
    override fun setMessageStatus(messageId: String, status: String) {
        val command = SetMessageStatusCommand(messageId, status)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMessageStatus(messageId, status)
        }

        mViewCommands.afterApply(command)
    }

    override fun setMessageText(text: String) {
        val command = SetMessageTextCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMessageText(text)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateMessage(message: ChatMessageViewModel) {
        val command = UpdateMessageCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateMessage(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun messageReceived(message: ChatMessageViewModel) {
        val command = MessageReceivedCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.messageReceived(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun messageSent(message: ChatMessageViewModel) {
        val command = MessageSentCommand(message)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.messageSent(message)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * addMessages and initHistory are the only calls kept for replay: AddToEndSingleStrategy drops
     * an earlier command of the same kind before adding this one, so after batches of 5 and then 3
     * messages only the 3-message batch is replayed.
     */
    override fun addMessages(messages: List<ChatMessageViewModel>) {
        val command = AddMessagesCommand(messages)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addMessages(messages)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * A view attaching after this call still receives the list from the stored InitHistoryCommand
     * even though it missed the live call.
     */
    override fun initHistory(messages: List<ChatMessageViewModel>) {
        val command = InitHistoryCommand(messages)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.initHistory(messages)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The list reference is stored as given, so a replay shows whatever that list holds at replay
     * time.
     */
    inner class InitHistoryCommand(val messages: List<ChatMessageViewModel>) :
            ViewCommand<MessageListView>("initHistory", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.initHistory(messages)
        }
    }

    inner class AddMessagesCommand(val messages: List<ChatMessageViewModel>) :
            ViewCommand<MessageListView>("addMessages", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.addMessages(messages)
        }
    }

    /**
     * SkipStrategy commands are created only so beforeApply and afterApply have an object to work
     * on; they are never kept for replay.
     */
    inner class MessageSentCommand(val message: ChatMessageViewModel) :
            ViewCommand<MessageListView>("messageSent", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.messageSent(message)
        }
    }

    inner class MessageReceivedCommand(val message: ChatMessageViewModel) :
            ViewCommand<MessageListView>("messageReceived", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.messageReceived(message)
        }
    }

    inner class UpdateMessageCommand(val message: ChatMessageViewModel) :
            ViewCommand<MessageListView>("updateMessage", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.updateMessage(message)
        }
    }

    inner class SetMessageTextCommand(val text: String) :
            ViewCommand<MessageListView>("setMessageText", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.setMessageText(text)
        }
    }

    /**
     * The fields keep the same order as setMessageStatus, so apply forwards them unchanged.
     */
    inner class SetMessageStatusCommand(val messageId: String, val status: String) :
            ViewCommand<MessageListView>("setMessageStatus", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.setMessageStatus(messageId, status)
        }
    }

    inner class OnMessageDeletedCommand(val model: MessageDeletedModel) :
            ViewCommand<MessageListView>("onMessageDeleted", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.onMessageDeleted(model)
        }
    }

    inner class CopyMessageCommand(val message: ChatMessageViewModel) :
            ViewCommand<MessageListView>("copyMessage", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.copyMessage(message)
        }
    }

    /**
     * isSelected holds the value the caller passed as selected to setMessageSelected.
     */
    inner class SetMessageSelectedCommand(val message: ChatMessageViewModel, val isSelected: Boolean) :
            ViewCommand<MessageListView>("setMessageSelected", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.setMessageSelected(message, isSelected)
        }
    }

    /**
     * The nullable type mirrors onNetworkError, so a command can carry an error with no throwable.
     */
    inner class OnNetworkErrorCommand(val throwable: Throwable?) :
            ViewCommand<MessageListView>("onNetworkError", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.onNetworkError(throwable)
        }
    }

    /**
     * With no arguments, apply simply repeats showProgress on the given view.
     */
    inner class ShowProgressCommand : ViewCommand<MessageListView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.showProgress()
        }
    }

    /**
     * Like ShowProgressCommand, this carries no data and is never replayed under SkipStrategy.
     */
    inner class HideProgressCommand : ViewCommand<MessageListView>("hideProgress", SkipStrategy::class.java) {
        override fun apply(view: MessageListView) {
            view.hideProgress()
        }
    }
}
