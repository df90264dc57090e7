/*
 * Serializable delete request storing deleteForOpponent in all as the string "true" or "false".
 */
package com.melrodor.chats.rooms.mvp.models

import java.io.Serializable

class DeleteMessageRequest(val message_id: String, deleteForOpponent: Boolean) : Serializable {
    val all: String

    init {
        all = if (deleteForOpponent) {
            "true"
        } else {
            "false"
        }
    }
}
