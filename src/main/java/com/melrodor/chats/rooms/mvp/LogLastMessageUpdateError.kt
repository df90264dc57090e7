/*
 * Rx error consumer logging a fixed last-message update failure under DialogPresenter; the
 * throwable's details are dropped.
 */
package com.melrodor.chats.rooms.mvp

import com.zaldavio.kutility.log.L

import io.reactivex.functions.Consumer

internal object LogLastMessageUpdateError : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.e("DialogPresenter", "Failed to update last message")
    }
}
