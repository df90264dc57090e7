/*
 * Turns a stored room record into the view model shown in the room list, either directly or
 * wrapped in a Single. For private rooms, the name and avatar come from the other member's local
 * contact, which is found through a blocking lookup.
 */
package com.melrodor.chats.rooms.mvp

import com.melrodor.base.Config
import com.melrodor.db.RoomType
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.db.rooms.RoomDbo

import io.reactivex.Single

import java.util.concurrent.Callable

object RoomToRoomViewModelMapper {

    fun map(room: RoomDbo): RoomViewModel {
        return RoomViewModel(room.id).apply {
            // the signed-in user goes last, so users[0] of a private room is the opponent
            users = room.users?.map { it.id }?.sortedBy { it == Config.instance.clientId }
            avatar = room.image
            unread = room.unread
            type = room.type
            if (type == RoomType.PRIVATE) {
                // If the room has no user list, users?.get(0) passes null.
                val contact = Config.instance.contactUtils.resolveContactLocalBlocking(users?.get(0))
                roomName = extractUserName(contact, room)
                contact?.avatar?.let { avatar = it }
            } else {
                roomName = room.name
            }
            lastMessage = room.lastMessage
        }
    }

    fun mapObservable(room: RoomDbo): Single<RoomViewModel> {
        // fromCallable waits until subscription to run map, so the blocking lookup runs on the
        // subscribing thread.
        return Single.fromCallable(MapCallable(room))
    }

    class MapCallable(private val room: RoomDbo) : Callable<RoomViewModel> {
        override fun call(): RoomViewModel {
            return map(room)
        }
    }

    private fun extractUserName(contact: LocalContactDbo?, room: RoomDbo): String {
        // Order: a non-blank contact name, then the contact's phone, then the room name, then an
        // empty string.
        return contact?.name?.takeIf { it.isNotBlank() } ?: contact?.phone ?: room.name ?: ""
    }
}
