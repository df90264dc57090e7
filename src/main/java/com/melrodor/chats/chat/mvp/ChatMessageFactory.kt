/*
 * Declares the factory that builds a new, unsent ChatMessageDbo for a room, with one method per
 * message kind; the implementation gives each one a fresh id, timestamps and attachments.
 */
package com.melrodor.chats.chat.mvp

import com.google.android.gms.maps.model.LatLng
import com.melrodor.db.messages.ChatMessageDbo

interface ChatMessageFactory {

    fun createTextMessage(text: String, roomId: String): ChatMessageDbo

    fun createAudioMessage(audio: String, roomId: String): ChatMessageDbo

    /**
     * The implementation reads each pair as thumbnail first and full file second.
     */
    fun createImageMessage(text: String,
                           imgFiles: List<Pair<String, String>>,
                           roomId: String): ChatMessageDbo

    fun createVideoMessage(text: String,
                           video: String,
                           thumbnail: String,
                           roomId: String): ChatMessageDbo

    fun createStickerMessage(text: String, stickerId: String, roomId: String): ChatMessageDbo

    fun createLocationMessage(text: String, thumbnail: String, location: LatLng, roomId: String)
            : ChatMessageDbo

    fun createFileMessage(text: String, file: String, roomId: String): ChatMessageDbo

}
