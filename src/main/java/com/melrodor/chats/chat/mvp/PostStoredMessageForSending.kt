/*
 * Logs a stored message's id and posts it as a sticky SendMessageEvent on the default EventBus, so
 * subscribers that register later still receive the latest one.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import com.melrodor.chats.rooms.mvp.models.SendMessageEvent
import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal object PostStoredMessageForSending : Consumer<ChatMessageDbo> {

    override fun accept(t: ChatMessageDbo) {
        L.d("ChatService", "Inserted new message with id ${t.id}")
        EventBus.getDefault()
                .postSticky(SendMessageEvent(t))
    }
}
