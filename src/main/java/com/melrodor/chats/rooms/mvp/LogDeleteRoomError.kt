/*
 * Rx error consumer logging a delete failure under DialogPresenter with the throwable's message
 * appended; a null message prints "null".
 */
package com.melrodor.chats.rooms.mvp

import com.zaldavio.kutility.log.L

import io.reactivex.functions.Consumer

internal object LogDeleteRoomError : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.e("DialogPresenter", "Failed to delete room. " + throwable.message)
    }
}
