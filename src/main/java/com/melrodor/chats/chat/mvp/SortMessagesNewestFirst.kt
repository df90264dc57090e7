/*
 * Returns a new list sorted by createdAt, newest first; for example 1, 3, 2 becomes 3, 2, 1, and
 * ties keep their input order.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.functions.Function

internal object SortMessagesNewestFirst : Function<List<ChatMessageDbo>, List<ChatMessageDbo>> {
    override fun apply(t: List<ChatMessageDbo>): List<ChatMessageDbo> {
        return t.sortedByDescending { it.createdAt }
    }
}
