/*
 * Declares the Room queries on the rooms table; the write and count methods block and return plain
 * values, while the reads return RxJava types that run their query on subscription.
 */
package com.melrodor.db.rooms

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface RoomsDao {

    /**
     * REPLACE deletes any row with the same id before inserting, so inserting a known room again
     * overwrites all its columns, unread included.
     */
    @Insert( onConflict = OnConflictStrategy.REPLACE)
    fun insert(rooms: List<RoomDbo>)

    @Insert( onConflict = OnConflictStrategy.REPLACE)
    fun insert(room: RoomDbo)

    @Update
    fun updateRoom(room: RoomDbo): Int

    @Query("UPDATE rooms SET unread = 0 WHERE id == :roomId")
    fun clearUnread(roomId: String): Int

    @Query("UPDATE rooms SET image = :image WHERE id == :roomId")
    fun updateImage(roomId: String, image: String)

    /**
     * Room's Single signals an error when no row has this id.
     */
    @Query("SELECT * FROM rooms WHERE id == :roomId")
    fun getById(roomId: String): Single<RoomDbo>

    /**
     * The pattern is matched as given, so callers add any % wildcards themselves.
     */
    @Query("SELECT * FROM rooms WHERE name LIKE :query")
    fun search(query: String): Single<List<RoomDbo>>

    @Query("SELECT * FROM rooms")
    fun getAll(): Single<List<RoomDbo>>

    @Query("SELECT * FROM rooms where type == :type")
    fun getTypedRooms(type: String): Maybe<List<RoomDbo>>

    @Query("DELETE FROM rooms WHERE id == :roomId")
    fun deleteById(roomId: String): Int

    @Query("SELECT COUNT(*) FROM rooms")
    fun count(): Int

    @Query("DELETE FROM rooms")
    fun clear(): Int

    @Query("SELECT SUM(unread) FROM rooms")
    fun totalUnread(): Single<Long>

}
