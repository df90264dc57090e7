/*
 * Declares the chat message list screen operations a presenter can drive, each tagged with a Moxy
 * state strategy that decides whether the call is remembered for views that attach later. Only
 * initHistory and addMessages use AddToEndSingleStrategy, so a reattached view gets the latest
 * history and the latest appended batch again; every other call is one-shot and reaches only views
 * attached at that moment.
 */
package com.melrodor.chats.chat.mvp

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.rooms.mvp.models.MessageDeletedModel

interface MessageListView : MvpView {

    /**
     * Only the newest initHistory call is kept, so a new history replaces the remembered one for
     * replay.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun initHistory(messages: List<ChatMessageViewModel>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun addMessages(messages: List<ChatMessageViewModel>)

    @StateStrategyType(value = SkipStrategy::class)
    fun messageSent(message: ChatMessageViewModel)

    @StateStrategyType(value = SkipStrategy::class)
    fun messageReceived(message: ChatMessageViewModel)

    @StateStrategyType(value = SkipStrategy::class)
    fun updateMessage(message: ChatMessageViewModel)

    @StateStrategyType(value = SkipStrategy::class)
    fun setMessageText(text: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun setMessageStatus(messageId: String, status: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun onMessageDeleted(model: MessageDeletedModel)

    @StateStrategyType(value = SkipStrategy::class)
    fun copyMessage(message: ChatMessageViewModel)

    @StateStrategyType(value = SkipStrategy::class)
    fun setMessageSelected(message: ChatMessageViewModel, isSelected: Boolean)

    /**
     * The throwable may be null, so implementations have to handle an error without a cause.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun onNetworkError(throwable: Throwable?)

    @StateStrategyType(value = SkipStrategy::class)
    fun showProgress()

    @StateStrategyType(value = SkipStrategy::class)
    fun hideProgress()

}
