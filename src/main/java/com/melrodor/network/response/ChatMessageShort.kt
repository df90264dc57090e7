/*
 * Serializable summary of a chat message whose fields map to snake_case keys through Gson. A new
 * instance describes an empty text message with no status. User id, attachments and both
 * timestamps stay null until they are set.
 */
package com.melrodor.network.response

import com.google.gson.annotations.SerializedName
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.db.messages.Attachment

import java.io.Serializable

class ChatMessageShort : Serializable {
    @SerializedName("user_id")
    var userId: String? = null
    @SerializedName("message_id")
    var messageId: String = ""
    @SerializedName("type")
    var type: String = "text"
    @SerializedName("message")
    var message: String = ""
    /**
     * Starts as MessageStatus.STATUS_NONE, so a fresh instance never has a null status.
     */
    @SerializedName("status")
    var status: String = MessageStatus.STATUS_NONE
    @SerializedName("attachments")
    var attachments: MutableList<Attachment>? = null
    @SerializedName("created_at")
    var createdAt: Long? = null
    @SerializedName("modified_at")
    var modifiedAt: Long? = null
}
