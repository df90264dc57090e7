/*
 * Handles history-load throwables with an empty body, so nothing is logged.
 */
package com.melrodor.chats.chat.mvp

import io.reactivex.functions.Consumer

internal object IgnoreHistoryError: Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Errors are ignored.
    }
}
