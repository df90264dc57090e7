/*
 * Event naming a room and a time for marking its messages read.
 */
package com.melrodor.chats.rooms.mvp.models

class MarkMessagesAsReadByNowEvent(val roomId: String, val time: Long)
