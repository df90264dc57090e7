/*
 * Logs an error when looking up a message's owner fails, without including the throwable's
 * details.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogReplyOwnerError : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        L.e(MessageListPresenter.TAG, "Failed to get msg owner")
    }

}
