/*
 * Builds outgoing chat messages. Each public method first calls createMsg to get a base
 * ChatMessageDbo with a random id, the current time, this client's id and STATUS_NEW. It then
 * appends the attachments for its kind to that message. Every attachment goes through the shared
 * createAttachment helper, which turns a null url or thumbnail into an empty string. The class has
 * no fields, so calls never affect one another.
 */
package com.melrodor.chats.chat.mvp

import com.google.android.gms.maps.model.LatLng
import com.melrodor.base.Config
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.db.messages.Attachment
import com.melrodor.db.messages.ChatMessageDbo
import java.util.Calendar
import java.util.UUID

class ChatMessageFactoryImpl : ChatMessageFactory {

    override fun createTextMessage(text: String, roomId: String): ChatMessageDbo {
        // A text message carries no attachment, and its type tag is the plain string "text".
        return createMsg(text, roomId, "text")
    }

    override fun createAudioMessage(audio: String,
                                    roomId: String): ChatMessageDbo {
        val attachment = createAudioAttachment(audio, audio)
        val msg =
            createMsg("", roomId, "audio")
        msg.attachments.add(attachment)
        return msg
    }

    override fun createImageMessage(text: String,
                                    imgFiles: List<Pair<String, String>>,
                                    roomId: String): ChatMessageDbo {
        val msg = createMsg("", roomId, "image")
        // Attachments are added in list order, one per pair, so an empty list gives an image
        // message with no attachments.
        imgFiles.forEach { pair ->
            val thumbnailFile = pair.first
            val file = pair.second
            msg.attachments.add(createImageAttachment(thumbnailFile, file))
        }
        return msg
    }

    override fun createVideoMessage(text: String,
                                    video: String,
                                    thumbnail: String,
                                    roomId: String): ChatMessageDbo {
        val attachment = createVideoAttachment(thumbnail, video)
        val msg = createMsg("", roomId, "video")
        msg.attachments.add(attachment)
        return msg
    }

    override fun createStickerMessage(text: String, stickerId: String, roomId: String): ChatMessageDbo {
        val attachment = createStickerAttachment(stickerId)
        val mes = createMsg("", roomId, "sticker")
        mes.attachments.add(attachment)
        return mes
    }

    override fun createLocationMessage(text: String,
                                       thumbnail: String,
                                       location: LatLng,
                                       roomId: String): ChatMessageDbo {
        // The coordinates are joined as "lat,lng" using Kotlin's default Double formatting, so
        // 55.75 and 37.62 become "55.75,37.62". That string is stored as the attachment url.
        val latLng = "${location.latitude},${location.longitude}"
        val attachment = createLocationAttachment(thumbnail, latLng)
        val mes = createMsg(text, roomId, "location")
        mes.attachments.add(attachment)
        return mes
    }

    override fun createFileMessage(text: String, file: String, roomId: String): ChatMessageDbo {
        val attachment = createFileAttachment(file)
        val mes = createMsg("", roomId, "file")
        mes.attachments.add(attachment)
        return mes
    }

    private fun createMsg(text: String,
                          roomId: String,
                          type: String): ChatMessageDbo {
        // The arguments are positional, so their order must match the ChatMessageDbo constructor.
        // The creation and modification times come from two separate Calendar calls and can differ
        // by a millisecond.
        return ChatMessageDbo(
                UUID.randomUUID().toString(),
                text,
                roomId,
                Calendar.getInstance().timeInMillis,
                Calendar.getInstance().timeInMillis,
                type,
                Config.instance.clientId,
                MessageStatus.STATUS_NEW,
                false,
                arrayListOf()
        )
    }

    /**
     * These helpers take (thumbnail, url), but createAttachment takes (url, thumbnail), so each
     * one swaps the order when it forwards the call.
     */
    private fun createLocationAttachment(thumbnail: String, url: String): Attachment {
        return createAttachment(url, thumbnail, "location")
    }

    private fun createImageAttachment(thumbnail: String, url: String): Attachment {
        return createAttachment(url, thumbnail, "image")
    }

    private fun createVideoAttachment(thumbnail: String, url: String): Attachment {
        return createAttachment(url, thumbnail, "video")
    }

    private fun createAudioAttachment(thumbnail: String, url: String): Attachment {
        return createAttachment(url, thumbnail, "audio")
    }

    /**
     * A sticker uses its id as both the url and the thumbnail.
     */
    private fun createStickerAttachment(url: String): Attachment {
        return createAttachment(url, url, "sticker")
    }

    private fun createFileAttachment(url: String): Attachment {
        // A file has no preview, so its thumbnail becomes an empty string.
        return createAttachment(url, null, "file")
    }

    /**
     * Every attachment gets its own random UUID, separate from its message's id. The nullable
     * parameters let callers such as createFileAttachment pass null, which is stored as an empty
     * string.
     */
    private fun createAttachment(url: String?,
                                 thumbnail: String?,
                                 type: String): Attachment {
        val id = UUID.randomUUID().toString()
        val fileUrl = url ?: ""
        val thumbnailUrl = thumbnail ?: ""
        return Attachment(
                uuid = id,
                type = type,
                url = fileUrl,
                thumbnail = thumbnailUrl
        )
    }
}
