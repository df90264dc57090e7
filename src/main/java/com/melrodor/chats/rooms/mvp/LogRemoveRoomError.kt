/*
 * Rx error consumer built per room, logging that room's id when removal fails; the throwable
 * itself isn't logged.
 */
package com.melrodor.chats.rooms.mvp

import com.zaldavio.kutility.log.L

import io.reactivex.functions.Consumer

internal class LogRemoveRoomError(private val room: RoomViewModel) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.e("DialogPresenter", "Couldn't remove room " + room.roomId)
    }
}
