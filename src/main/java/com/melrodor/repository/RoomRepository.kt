/*
 * Declares room storage operations: reading, searching, inserting, deleting, unread counters, and
 * updates to a room's last message and logo. Nearly all return Singles; clear() returns nothing.
 */
package com.melrodor.repository

import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.RoomDbo
import io.reactivex.Maybe
import io.reactivex.Single

interface RoomRepository {
    fun getAll(): Single<List<RoomDbo>>
    fun getById(roomId: String): Single<RoomDbo>
    fun search(query: String): Single<List<RoomDbo>>
    /**
     * Maybe, so a missing dialog can complete empty.
     */
    fun getDialog(opponentId: String): Maybe<RoomDbo>

    fun insert(room: RoomDbo): Single<RoomDbo>
    fun insert(rooms: List<RoomDbo>): Single<List<RoomDbo>>
    fun delete(room: RoomDbo): Single<Int>
    fun deleteById(roomId: String): Single<Int>

    fun clear()

    fun setUnread(room: RoomDbo, unreadCount: Int): Single<RoomDbo>
    fun clearUnread(roomId: String): Single<RoomDbo>
    fun totalUnread(): Single<Long>

    fun updateLastMessage(lastMessage: ChatMessageDbo): Single<RoomDbo>
    fun updateLogo(roomId: String, logo: String): Single<RoomDbo>

    fun count(): Single<Int>
}
