/*
 * Event carrying the list of ChatMessageDbo to be marked as read.
 */
package com.melrodor.chats.rooms.mvp.models

import com.melrodor.db.messages.ChatMessageDbo

class MarkMessagesAsReadEvent(val message: List<ChatMessageDbo>)
