/*
 * Holds a read-only user id and room id and nothing else.
 */
package com.melrodor.chats.rooms.mvp.models

class UserStopTypingEvent(val user_id: String, val room_id: String)
