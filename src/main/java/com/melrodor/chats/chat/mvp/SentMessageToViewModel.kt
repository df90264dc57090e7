package com.melrodor.chats.chat.mvp

import com.melrodor.base.Config
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.functions.Function

/**
 * Mapper, which is used to map ChatMessageDbo objects to ChatMessageViewModel.
 */
internal object SentMessageToViewModel : Function<ChatMessageDbo, ChatMessageViewModel> {
    override fun apply(t: ChatMessageDbo): ChatMessageViewModel =
        ChatMessageViewModel(t, Config.instance.clientId)

}
