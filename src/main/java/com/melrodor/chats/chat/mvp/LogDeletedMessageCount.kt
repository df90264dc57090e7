/*
 * Logs at debug level how many rows a message delete removed.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object LogDeletedMessageCount : Consumer<Int> {

    override fun accept(deleted: Int) {
        L.d(MessageListPresenter.TAG, "Deleted: $deleted rows")
    }

}
