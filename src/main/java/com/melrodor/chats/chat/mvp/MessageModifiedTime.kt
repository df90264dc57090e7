/*
 * Maps each ChatMessageDbo to its modifiedAt value, not its creation time, for an RxJava chain.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.db.messages.ChatMessageDbo
import io.reactivex.functions.Function

internal object MessageModifiedTime : Function<ChatMessageDbo, Long> {

    override fun apply(it: ChatMessageDbo): Long {
        return it.modifiedAt
    }
}
