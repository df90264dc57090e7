/*
 * Declares the chat data operations a presenter can call. Every method except markRead returns an
 * RxJava Single. Loading methods yield lists of view models or stored records, and send methods
 * yield the resulting message view model. Upload methods return a FileModelResponse for a local
 * file.
 */
package com.melrodor.chats.chat.mvp

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.RoomDbo
import com.melrodor.network.response.FileModelResponse
import io.reactivex.Single
import java.io.File

interface ChatInteractor {
    /**
     * tsFrom is a timestamp that bounds which messages of the room are returned.
     */
    fun getNewMessages(roomId: String, tsFrom: Long): Single<List<ChatMessageViewModel>>
    fun getMessagesForRoom(roomId: String): Single<List<ChatMessageViewModel>>
    fun sendImages(files: List<String>, text: String, roomId: String): Single<ChatMessageViewModel>
    fun getChatHistory(roomId: String): Single<List<ChatMessageDbo>>
    fun getImageMessages(roomId: String): Single<List<ChatMessageViewModel>>
    fun sendTextMessage(text: String, roomId: String): Single<ChatMessageViewModel>
    fun uploadImage(file: File): Single<FileModelResponse>
    fun sendMessage(message: ChatMessageDbo): Single<ChatMessageViewModel>
    /**
     * The all flag is passed through with the id, and the result is an Int rather than a message
     * model.
     */
    fun deleteMessage(messageId: String, all: Boolean): Single<Int>
    fun sendFile(context: Context, file: File, roomId: String): Single<ChatMessageViewModel>
    fun sendSticker(stickerId: String, roomId: String): Single<ChatMessageViewModel>
    fun getRooms(clientId: String): Single<List<RoomDbo>>
    fun sendLocation(location: LatLng, roomId: String): Single<ChatMessageViewModel>
    /**
     * Produces a single String for the given coordinates, not a message.
     */
    fun getGoogleMapImage(latitude: Double, longitude: Double): Single<String>
    fun sendAudio(audio: File, roomId: String): Single<ChatMessageViewModel>
    fun uploadAudio(file: File): Single<FileModelResponse>
    fun uploadFile(file: File): Single<FileModelResponse>
    fun sendVideo(context: Context, video: File, roomId: String): Single<ChatMessageViewModel>
    /**
     * markRead returns no Single, so callers get no completion or error signal from it.
     */
    fun markRead(message: ChatMessageDbo)
    /**
     * Unlike the other message operations, this one accepts a null messageId.
     */
    fun translateMessage(context: Context, messageId: String?, languageCode: String): Single<ChatMessageViewModel>
    fun getOnline(users: List<String>): Single<List<String>>
}
