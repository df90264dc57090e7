/*
 * Defines storage for chat messages: lookups by id or room, a room's last updated and image
 * messages, unsent messages, insert, delete, clear and status changes. clear and both status
 * setters return nothing, while the rest return Singles.
 */
package com.melrodor.repository

import com.melrodor.db.messages.ChatMessageDbo

import io.reactivex.Single

interface MessageRepository {

    fun get(id: String): Single<ChatMessageDbo>

    fun getByRoom(roomId: String): Single<List<ChatMessageDbo>>

    fun clear()

    fun delete(id: String): Single<Int>

    fun insert(message: ChatMessageDbo): Single<ChatMessageDbo>

    fun insert(messages: List<ChatMessageDbo>): Single<List<ChatMessageDbo>>

    fun getLastUpdatedMessage(roomId: String): Single<ChatMessageDbo>

    fun getImageMessages(roomId: String): Single<List<ChatMessageDbo>>

    fun getUnsent(): Single<List<ChatMessageDbo>>

    fun setStatus(messageId: String, newStatus: String)

    fun setStatusForRoom(roomId: String, newStatus: String)

}
