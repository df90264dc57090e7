/*
 * Room DAO for chat messages keyed by id: inserts replace messages with the same id, reads are
 * RxJava Singles, and deletes return the number of rows removed. Room stores isSent as 0 or 1,
 * which getUnsent relies on.
 */
package com.melrodor.db.messages

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Single

@Dao
interface ChatMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: ChatMessageDbo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(messages: List<ChatMessageDbo>)


    /**
     * Newest first by createdAt, capped at the room's 200 most recent messages; older ones stay
     * stored but are not returned.
     */
    @Query("SELECT * from messages where roomId == :roomId ORDER BY createdAt DESC LIMIT 200")
    fun getByRoom(roomId: String): Single<List<ChatMessageDbo>>

    @Query("SELECT * FROM messages")
    fun getAll(): Single<List<ChatMessageDbo>>

    @Query("SELECT * from messages where id == :id")
    fun get(id: String): Single<ChatMessageDbo>

    @Query("SELECT * from messages where type == :type AND roomId == :roomId")
    fun getTypedMessages(roomId: String, type: String): Single<List<ChatMessageDbo>>

    /**
     * Last means greatest createdAt, not modifiedAt; the Single errors when the room has no
     * messages.
     */
    @Query("SELECT * from messages where roomId == :roomId ORDER BY createdAt DESC LIMIT 1")
    fun getLastUpdatedMessage(roomId: String): Single<ChatMessageDbo>

    @Query("SELECT * from messages where isSent == 0")
    fun getUnsent(): Single<List<ChatMessageDbo>>


    @Query("DELETE FROM messages")
    fun clear(): Int

    @Query("DELETE FROM messages where roomId == :roomId")
    fun deleteRoom(roomId: String): Int

    @Query("DELETE FROM messages where id == :id")
    fun delete(id: String): Int


    /**
     * Overwrites the status of every message in the room at once.
     */
    @Query("UPDATE messages SET status = :status WHERE roomId == :roomId")
    fun setStatusForRoom(roomId: String, status: String)

    @Query("UPDATE messages SET status = :status WHERE id == :messageId")
    fun setStatusForMessage(messageId: String, status: String)

}
