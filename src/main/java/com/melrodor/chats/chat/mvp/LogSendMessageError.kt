/*
 * Logs a send failure at error level with the throwable's message and does not rethrow it.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogSendMessageError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.e(MessageListPresenter.TAG, "Failed to send message: ${throwable.message}")
    }

}
