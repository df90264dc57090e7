/*
 * Converts a room's user list to and from Gson JSON text; null and empty lists are both written as
 * an empty string.
 */
package com.melrodor.db.rooms

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrodor.db.ChatUser

class UsersConverter {

    private val gson = Gson()

    @TypeConverter
    fun stringToList(data: String): List<ChatUser> {
        // Blank text reads back as an empty list, so a stored null list returns as empty.
        if ( data.isBlank() ) {
            return emptyList()
        }

        val listType = object : TypeToken<List<ChatUser>>() { }.type
        return gson.fromJson<List<ChatUser>>(data, listType)
    }

    @TypeConverter
    fun listToString(users : List<ChatUser>? ): String {
        if (users.isNullOrEmpty() ) {
            return ""
        }

        return gson.toJson(users)
    }
}
