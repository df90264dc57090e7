/*
 * Holds a read-only room id and user list, plus a mutable, nullable request_id that callers may
 * omit.
 */
package com.melrodor.chats.rooms.mvp.models

class UpdateRoomEvent(val room_id: String, val users: List<String>, var request_id: String? = "")
