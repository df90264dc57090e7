/*
 * Flattens message view models into one list of all their attachments. It keeps message order
 * first and attachment order second, and a message whose attachments are null adds nothing.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.db.messages.Attachment
import io.reactivex.functions.Function

internal object CollectMessageAttachments : Function<List<ChatMessageViewModel>, List<Attachment>> {

    override fun apply(it: List<ChatMessageViewModel>): List<Attachment> {
        val attachments = mutableListOf<Attachment>()
        it.forEach { message ->
            attachments.addAll(message.attachments ?: listOf())
        }
        return attachments
    }
}
