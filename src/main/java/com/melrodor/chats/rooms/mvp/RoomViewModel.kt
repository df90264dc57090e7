package com.melrodor.chats.rooms.mvp

import com.melrodor.db.RoomType
import com.melrodor.db.messages.ChatMessageDbo
import java.io.Serializable

// One row of the rooms list; also handed to the chat screen as its room.
class RoomViewModel(val roomId: String) : Serializable {
    var roomName: String? = null
    var users: List<String>? = null
    var avatar: String? = null
    var unread: Int = 0
    var type: String = RoomType.PRIVATE
    var lastMessage: ChatMessageDbo? = null
    var isSelected = false
    var typing = false
    var isOnline = false
    // organisation search results: a description and a mark that the row came from a search
    var text: String? = null
    var findResult = false

    val online: Boolean
        get() = isOnline
}
