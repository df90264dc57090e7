/*
 * Wraps the rooms DAO so that every query and write runs on the RxJava io scheduler, and hands
 * back the affected room where callers need one. Reads pass the DAO's Single straight through.
 * Most writes put the blocking DAO call inside Single.fromCallable, so it runs only when the
 * result is subscribed to. Updates that change one column, such as clearUnread and updateLogo,
 * read the room again by id after writing, so the caller gets the stored row. clear alone
 * subscribes by itself and only logs what happened.
 */
package com.melrodor.repository

import com.zaldavio.kutility.log.L
import com.melrodor.db.RoomType
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.RoomDbo
import com.melrodor.db.rooms.RoomsDao

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class RoomRepositoryImpl @Inject constructor(private val roomsDao: RoomsDao) : RoomRepository {

    companion object {
        private const val TAG = "RoomRepository"
    }

    override fun getAll(): Single<List<RoomDbo>> {
        return roomsDao.getAll().subscribeOn(Schedulers.io())
    }

    override fun getById(roomId: String): Single<RoomDbo> {
        return roomsDao.getById(roomId).subscribeOn(Schedulers.io())
    }

    override fun search(query: String): Single<List<RoomDbo>> {
        // Surrounds the query with %, so "ab" is passed as "%ab%". In a SQL LIKE this matches the
        // text anywhere.
        val likeQuery = "%$query%"
        return roomsDao.search(likeQuery).subscribeOn(Schedulers.io())
    }

    override fun getDialog(opponentId: String): Maybe<RoomDbo> {
        return roomsDao.getTypedRooms(RoomType.PRIVATE)
            .flatMap { rooms ->
                val dialog = rooms.firstOrNull { room -> room.users?.any { it.id == opponentId } ?: false }
                // When no room matches, the Maybe completes empty rather than with an error.
                if (dialog != null) Maybe.just(dialog) else Maybe.empty()
            }
            .subscribeOn(Schedulers.io())
    }

    override fun insert(room: RoomDbo): Single<RoomDbo> {
        return Single.fromCallable {
            roomsDao.insert(room)
            // Hands back the same room object it was given, once the insert has run.
            room
        }.subscribeOn(Schedulers.io())
    }

    override fun insert(rooms: List<RoomDbo>): Single<List<RoomDbo>> {
        return Single.fromCallable {
            roomsDao.insert(rooms)
            rooms
        }.subscribeOn(Schedulers.io())
    }

    override fun delete(room: RoomDbo): Single<Int> {
        // Only the room's id is used, so any other field of the passed room is ignored.
        return deleteById(room.id)
    }

    override fun deleteById(roomId: String): Single<Int> {
        return Single.fromCallable { roomsDao.deleteById(roomId) }.subscribeOn(Schedulers.io())
    }

    override fun clear() {
        // Gives the caller no signal when it finishes, so a read made right after clear may still
        // see rooms.
        Single.fromCallable { roomsDao.clear() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                L.d(TAG, "Cleared: $it")
            }, {
                L.e(TAG, "Failed to clear rooms: ${it.message}")
            })
    }

    override fun setUnread(room: RoomDbo, unreadCount: Int): Single<RoomDbo> {
        return Single.fromCallable {
            // Changes the caller's room object before writing it, so the new count shows on that
            // object even if the update then fails.
            room.unread = unreadCount
            roomsDao.updateRoom(room)
            room
        }.subscribeOn(Schedulers.io())
    }

    override fun clearUnread(roomId: String): Single<RoomDbo> {
        return Single.fromCallable { roomsDao.clearUnread(roomId) }
            .flatMap { roomsDao.getById(roomId) }
            .subscribeOn(Schedulers.io())
    }

    override fun totalUnread(): Single<Long> {
        return roomsDao.totalUnread().subscribeOn(Schedulers.io())
    }

    override fun updateLastMessage(lastMessage: ChatMessageDbo): Single<RoomDbo> {
        return roomsDao.getById(lastMessage.roomId)
            .map { room ->
                room.lastMessage = lastMessage
                // Replaces the last message without comparing times, so an older message passed
                // later overwrites a newer one.
                roomsDao.updateRoom(room)
                room
            }
            .subscribeOn(Schedulers.io())
    }

    override fun updateLogo(roomId: String, logo: String): Single<RoomDbo> {
        return Single.fromCallable { roomsDao.updateImage(roomId, logo) }
            .flatMap { roomsDao.getById(roomId) }
            .subscribeOn(Schedulers.io())
    }

    override fun count(): Single<Int> {
        return Single.fromCallable { roomsDao.count() }.subscribeOn(Schedulers.io())
    }
}
