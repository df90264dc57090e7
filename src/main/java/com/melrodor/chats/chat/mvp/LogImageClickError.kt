/*
 * Logs an error from the image-click chain using only the throwable's message.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogImageClickError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.e(MessageListPresenter.TAG, throwable.message)
    }

}
