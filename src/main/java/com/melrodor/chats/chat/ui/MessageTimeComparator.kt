package com.melrodor.chats.chat.ui

import com.melrodor.chats.chat.model.ChatMessageViewModel

// Orders messages from the oldest to the newest by their creation time.
class MessageTimeComparator : Comparator<ChatMessageViewModel> {
    override fun compare(first: ChatMessageViewModel, second: ChatMessageViewModel): Int {
        return first.createdAt.compareTo(second.createdAt)
    }
}
