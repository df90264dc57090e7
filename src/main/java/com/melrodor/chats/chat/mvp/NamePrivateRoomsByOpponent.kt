/*
 * Renames each private room, in place, after the first user in it who is not clientId, and returns
 * the same list. Group rooms and private rooms with no other user keep their names.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.ext.isNotNullOrEmpty
import com.melrodor.db.RoomType
import com.melrodor.db.rooms.RoomDbo
import io.reactivex.functions.Function

internal class NamePrivateRoomsByOpponent(
        private val clientId: String
) : Function<List<RoomDbo>, List<RoomDbo>> {

    override fun apply(t: List<RoomDbo>): List<RoomDbo> {
        t.forEach { room ->
            when (room.type) {
                RoomType.PRIVATE -> {
                    val users = room.users?.filter { it.id != clientId }
                    if (users.isNotNullOrEmpty()) {
                        val otherUser = users!![0]
                        room.name = "${otherUser.firstName} ${otherUser.lastName}"
                        // An empty first and last name give " ", which is blank, so the phone is
                        // used next. If that is blank too, the name becomes "~".
                        if (room.name.isBlank()) {
                            room.name = otherUser.phone.toString()
                        }
                        if (room.name.isBlank()) {
                            room.name = "~"
                        }
                    }
                }
                RoomType.GROUP -> room.name = room.name
            }
        }
        return t
    }

}
