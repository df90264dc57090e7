/*
 * Binds ChatInteractor to a ChatInteractorImpl built from the message and room repositories and
 * the Context. The binding has no scope, so each injection gets a new interactor, although the
 * DAOs underneath it are shared singletons.
 */
package com.melrodor.base

import android.content.Context

import com.melrodor.chats.chat.mvp.ChatInteractor
import com.melrodor.chats.chat.mvp.ChatInteractorImpl
import com.melrodor.repository.MessageRepository
import com.melrodor.repository.RoomRepository

import dagger.Module
import dagger.Provides

@Module
class InteractorsModule {
    @Provides
    fun provideChatInteractor(messageRepository: MessageRepository,
                              roomRepository: RoomRepository,
                              context: Context): ChatInteractor {
        return ChatInteractorImpl(messageRepository,
                roomRepository,
                context
        )
    }
}
