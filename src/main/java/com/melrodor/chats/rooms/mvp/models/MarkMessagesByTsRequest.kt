/*
 * Serializable request giving a room id, a status string and a timestamp.
 */
package com.melrodor.chats.rooms.mvp.models

import java.io.Serializable

class MarkMessagesByTsRequest constructor(val room_id: String, val status: String, val timestamp: Long) :
    Serializable
