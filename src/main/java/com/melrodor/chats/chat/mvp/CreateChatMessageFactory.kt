package com.melrodor.chats.chat.mvp

/**
 * Factory function creating a new ChatMessageFactoryImpl.
 */
internal object CreateChatMessageFactory : () -> ChatMessageFactoryImpl {
    override fun invoke(): ChatMessageFactoryImpl = ChatMessageFactoryImpl()
}
