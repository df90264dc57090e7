package com.melrodor.chats.chat.mvp

/**
 * Factory function creating a new ChatMessageFabricImpl.
 */
internal object ChatInteractorImplMessageFabricClosure2 : () -> ChatMessageFabricImpl {
    override fun invoke(): ChatMessageFabricImpl = ChatMessageFabricImpl()
}
