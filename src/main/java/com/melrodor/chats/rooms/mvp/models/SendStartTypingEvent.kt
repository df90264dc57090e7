/*
 * Carries only a read-only room id, with no other fields or behavior.
 */
package com.melrodor.chats.rooms.mvp.models

class SendStartTypingEvent(val room_id: String)
