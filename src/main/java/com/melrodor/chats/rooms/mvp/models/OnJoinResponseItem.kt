/*
 * One room from a join response: its id, name, user ids, type and unread count.
 */
package com.melrodor.chats.rooms.mvp.models

class OnJoinResponseItem(val room_id: String,
                         val room_name: String,
                         val users: List<String>,
                         val type: String,
                         val unread: Int)
