/*
 * Logs a failed message delete at error level with the throwable's message and does not rethrow
 * it.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogDeleteMessageError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.e(MessageListPresenter.TAG, "Fail to delete. ${throwable.message}")
    }

}
