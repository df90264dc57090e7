/*
 * Provides the database and its three DAOs as singletons, so every repository built from this
 * graph shares one DAO of each kind. Each DAO provider takes the database from the provider above
 * it.
 */
package com.melrodor.base

import android.content.Context

import com.melrodor.db.AppDatabase

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DbModule {

    @Provides
    @Singleton
    fun provideDatabase(context: Context) = AppDatabase.getInstance(context)

    @Provides
    @Singleton
    fun provideMessagesDao(database: AppDatabase) = database.messageDao()

    @Provides
    @Singleton
    fun provideRoomsDao(database: AppDatabase) = database.roomsDao()

    @Provides
    @Singleton
    fun provideContactsDao(database: AppDatabase) = database.localContactDao()
}
