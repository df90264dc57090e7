/*
 * Serializable record of a deleted message with its room and user ids.
 */
package com.melrodor.chats.rooms.mvp.models

import java.io.Serializable

class MessageDeletedModel(val message_id: String, val room_id: String, val user_id: String) : Serializable
