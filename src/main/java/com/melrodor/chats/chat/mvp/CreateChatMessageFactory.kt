package com.melrodor.chats.chat.mvp

/**
 * Factory function creating a new ChatMessageFabricImpl.
 */
internal object CreateChatMessageFactory : () -> ChatMessageFabricImpl {
    override fun invoke(): ChatMessageFabricImpl = ChatMessageFabricImpl()
}
