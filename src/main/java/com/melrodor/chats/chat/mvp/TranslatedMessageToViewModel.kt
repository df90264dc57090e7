/*
 * Wraps one translated message in a view model tagged with the client id, which is read from
 * Config on each call.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.base.Config
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.functions.Function

internal object TranslatedMessageToViewModel : Function<ChatMessageDbo, ChatMessageViewModel> {
    override fun apply(t: ChatMessageDbo): ChatMessageViewModel =
        ChatMessageViewModel(t, Config.instance.clientId)
}
