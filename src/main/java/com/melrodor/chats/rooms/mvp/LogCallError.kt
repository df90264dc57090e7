/*
 * Rx error consumer logging a fixed call-failure line under the DialogPresenter tag, ignoring the
 * throwable.
 */
package com.melrodor.chats.rooms.mvp

import com.zaldavio.kutility.log.L

import io.reactivex.functions.Consumer

internal object LogCallError : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.e("DialogPresenter", "Failed to make a call.")
    }
}
