/*
 * Logs at debug level how many rows a message delete removed.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import io.reactivex.functions.Consumer

internal object MessageListPresenterDeleteMessage1 : Consumer<Int> {

    override fun accept(deleted: Int) {
        L.d(MessageListPresenter.TAG, "Deleeted: $deleted rows")
    }

}
