/*
 * A read-only pair of a user id and a room id, with no behavior.
 */
package com.melrodor.chats.rooms.mvp.models

class UserStartTypingEvent(val user_id: String, val room_id: String)
