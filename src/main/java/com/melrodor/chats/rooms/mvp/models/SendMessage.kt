/*
 * Fills mutable fields from a ChatMessageDbo's id, message, roomId, from, type and attachments at
 * construction, adding a creation time and a starting status.
 */
package com.melrodor.chats.rooms.mvp.models

import com.melrodor.db.messages.Attachment
import com.melrodor.db.messages.ChatMessageDbo
import java.util.Calendar

class SendMessage(messageData: ChatMessageDbo) {
    var message_id: String = messageData.id
    var message: String = messageData.message
    var room_id: String? = messageData.roomId
    var user_id: String? = messageData.from
    var type: String? = messageData.type
    /**
     * Set from the device clock when this object is built, not taken from messageData.
     */
    var created_at: Long = Calendar.getInstance().timeInMillis
    var status: String = MessageStatus.STATUS_NONE

    var attachments: List<Attachment> = messageData.attachments
}
