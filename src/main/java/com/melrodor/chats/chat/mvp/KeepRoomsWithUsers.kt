/*
 * Returns a new list without rooms whose users are null. Rooms with an empty users list are kept,
 * and order is kept.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.db.rooms.RoomDbo
import io.reactivex.functions.Function

internal object KeepRoomsWithUsers : Function<List<RoomDbo>, List<RoomDbo>> {

    override fun apply(t: List<RoomDbo>): List<RoomDbo> {
        return t.filter { it.users != null }
    }

}
