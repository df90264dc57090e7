/*
 * Event names sent over the chat socket for joining, messages, typing indicators, message status
 * updates and creating, updating, renaming or deleting rooms.
 */
package com.melrodor.chats.socket

object SocketAction {
    val JOIN = "on_join"
    val SEND_MESSAGE = "on_message"
    val TYPING = "on_typing"
    val STOP_TYPING = "stop_typing"
    val DELETE_MESSAGE = "delete_message"
    val DELETE_ROOM = "delete_room"
    val SET_MESSAGES_STATUS_BY_ID = "message_status"
    val SET_MESSAGES_STATUS_BY_TS = "message_status_ts"
    val UPDATE_ROOM = "update_room"
    val CREATE_ROOM = "create_room"
    val RENAME_ROOM = "room_rename"
}
