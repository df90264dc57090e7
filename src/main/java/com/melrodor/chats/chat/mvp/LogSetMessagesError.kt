/*
 * Logs errors from setting messages using only the throwable's message, which can be null.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogSetMessagesError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.e(MessageListPresenter.TAG, throwable.message)
    }

}
