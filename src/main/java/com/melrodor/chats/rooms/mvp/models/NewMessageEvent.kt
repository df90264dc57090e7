/*
 * Event carrying a new ChatMessageDbo as msg.
 */
package com.melrodor.chats.rooms.mvp.models

import com.melrodor.db.messages.ChatMessageDbo

class NewMessageEvent(val msg: ChatMessageDbo)
