/*
 * Wraps each DAO in its repository implementation. These repository bindings have no scope, so
 * each request builds a new wrapper around the same singleton DAO.
 */
package com.melrodor.base

import android.content.Context

import com.melrodor.contacts.ContactUtils
import com.melrodor.db.contacts.LocalContactDao
import com.melrodor.db.messages.ChatMessageDao
import com.melrodor.db.rooms.RoomsDao
import com.melrodor.repository.ContactsRepository
import com.melrodor.repository.ContactsRepositoryImpl
import com.melrodor.repository.MessageRepository
import com.melrodor.repository.MessageRepositoryImpl
import com.melrodor.repository.RoomRepository
import com.melrodor.repository.RoomRepositoryImpl

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RepositoryModule {
    /**
     * For example, Config and each ChatInteractorImpl get separate MessageRepositoryImpl instances
     * that share one ChatMessageDao.
     */
    @Provides
    fun provideMessageRepository(messageDao: ChatMessageDao): MessageRepository {
        return MessageRepositoryImpl(
                messageDao
        )
    }

    @Provides
    fun provideRoomsRepository(roomsDao: RoomsDao): RoomRepository {
        return RoomRepositoryImpl(
                roomsDao
        )
    }

    @Provides
    fun provideContactsRepository(localContactDao: LocalContactDao): ContactsRepository {
        return ContactsRepositoryImpl(
                localContactDao
        )
    }

    /**
     * Singleton, so ContactUtils is built once and keeps the ContactsRepository it received.
     * Config's injected contactsRepository is a separate instance over the same LocalContactDao.
     */
    @Singleton
    @Provides
    fun provideContactUtilsRepository(context: Context, contactsRepository: ContactsRepository): ContactUtils {
        return ContactUtils(context, contactsRepository)
    }
}
