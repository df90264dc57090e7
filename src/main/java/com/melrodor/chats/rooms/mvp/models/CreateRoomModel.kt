/*
 * Serializable room creation request; type defaults to "privateRoom" when omitted.
 */
package com.melrodor.chats.rooms.mvp.models

import java.io.Serializable

class CreateRoomModel(val room_name: String, val users: List<String>, val type: String = "privateRoom") : Serializable
