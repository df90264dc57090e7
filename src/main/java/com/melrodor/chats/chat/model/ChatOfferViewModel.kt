/*
 * Chat message model that also carries an offer state. Every other field passes straight to
 * ChatMessageViewModel, where userId becomes fromUserId and senderName keeps its default.
 */
package com.melrodor.chats.chat.model

import com.melrodor.db.messages.Attachment

/**
 * offerStatus is fixed at construction, while the inherited message fields stay mutable.
 */
class ChatOfferViewModel(val offerStatus: OfferStatus,
                         messageId: String,
                         message: String,
                         roomId: String?,
                         createdAt: Long,
                         modifiedAt: Long,
                         incoming: Boolean,
                         type: String,
                         userId: String?,
                         status: String?,
                         attachments: List<Attachment>?)
    : ChatMessageViewModel(messageId,
        message,
        roomId,
        createdAt,
        modifiedAt,
        incoming,
        type,
        userId,
        status,
        attachments)
