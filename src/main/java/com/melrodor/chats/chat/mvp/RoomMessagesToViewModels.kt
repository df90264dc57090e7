/*
 * Maps a list of stored room messages, in order and one to one, to view models tagged with the
 * current client id; an empty list yields an empty list.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.base.Config
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.functions.Function

internal object RoomMessagesToViewModels : Function<List<ChatMessageDbo>, List<ChatMessageViewModel>> {

    override fun apply(t: List<ChatMessageDbo>): List<ChatMessageViewModel> {
        return t.map {
            ChatMessageViewModel(it, Config.instance.clientId)
        }
    }

}
