/*
 * Logs an error with the throwable's message when clearing a room's unread count fails.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogClearUnreadError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.e(MessageListPresenter.TAG, "Failed to clear unread count. ${throwable.message}")
    }

}
