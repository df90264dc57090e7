/*
 * Display model for one chat message. It is built either from raw fields or from a stored
 * ChatMessageDbo relative to the current user. Position, audio playback and selection are mutable
 * UI state set after construction.
 */
package com.melrodor.chats.chat.model

import com.melrodor.db.messages.Attachment
import com.melrodor.db.messages.ChatMessageDbo

open class ChatMessageViewModel(val messageId: String,
                                var message: String,
                                var roomId: String?,
                                var createdAt: Long,
                                var modifiedAt: Long,
                                var incoming: Boolean,
                                var type: String,
                                var fromUserId: String?,
                                var status: String?,
                                val attachments: List<Attachment>?,
                                var senderName: String? = null) {

    /**
     * A message counts as incoming whenever its sender differs from selfId, and that includes a
     * null sender.
     */
    constructor(model: ChatMessageDbo, selfId: String)
            : this(model.id,
            model.message,
            model.roomId,
            model.createdAt,
            model.modifiedAt,
            model.from != selfId,
            model.type,
            model.from,
            model.status,
            model.attachments)

    var position: Int = 0
    var isAudioPlaying = false
    var isSelected = false

    companion object {
        /**
         * Header entries use id "0" and type "date_header", and they carry the date in the message
         * field.
         */
        fun createHeader(date: String) = ChatMessageViewModel("0", date, null, 0, 0, false, "date_header", null, null, null)
    }


    val isIncoming get() = incoming

    val isOutgoing get() = !incoming
}
