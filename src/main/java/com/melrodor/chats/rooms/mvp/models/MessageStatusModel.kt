/*
 * Pairs a room id with a status string; status is assigned in init.
 */
package com.melrodor.chats.rooms.mvp.models

class MessageStatusModel constructor(val room_id: String, status: String) {

    val status: String

    init {
        this.status = status
    }
}
