/*
 * Declares the Room database holding messages, rooms and local contacts at schema version 6, with
 * type converters for the stored complex fields. It hands out one shared instance per process
 * through getInstance, and each DAO comes from that instance.
 */
package com.melrodor.db

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context
import com.melrodor.db.contacts.LocalContactDao
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.db.messages.AttachmentsConverter
import com.melrodor.db.messages.ChatMessageDao
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.MessageConverterDbo
import com.melrodor.db.rooms.RoomDbo
import com.melrodor.db.rooms.RoomsDao
import com.melrodor.db.rooms.UsersConverter

@Database(
        entities = [(ChatMessageDbo::class), (RoomDbo::class), (LocalContactDbo::class)],
        version = 6,
        exportSchema = false
)
@TypeConverters(AttachmentsConverter::class, UsersConverter::class, MessageConverterDbo::class)
abstract class AppDatabase : RoomDatabase() {

    companion object {

        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the second check inside the lock stops two threads from each building one.
         */
        fun getInstance(context: Context): AppDatabase =
                instance ?: synchronized(this) {
                    instance ?: buildDatabase(context).also { instance = it }
                }

        /**
         * Built from the context passed to the first call; a version change with no migration
         * drops and recreates all tables, so stored data is lost.
         */
        private fun buildDatabase(context: Context) =
                Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                        .addCallback(object : Callback() {
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                            }
                        })
                        .fallbackToDestructiveMigration()
                        .build()
    }

    abstract fun messageDao(): ChatMessageDao

    abstract fun roomsDao(): RoomsDao

    abstract fun localContactDao(): LocalContactDao
}
