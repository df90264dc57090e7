/*
 * Mutable record whose status map defaults to null and whose message_id defaults to -1.
 */
package com.melrodor.chats.rooms.mvp.models

class StatusChatMessage {
    var status: Map<String, String>? = null
    var message_id: Int = -1
    var message: String = ""
}
