/*
 * Logs a translation failure with the throwable's message at warning level, not error level.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogTranslateError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.w(MessageListPresenter.TAG, "Error on translate: ${throwable.message}")
    }

}
