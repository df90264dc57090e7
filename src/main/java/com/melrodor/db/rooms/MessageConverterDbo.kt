/*
 * Converts a room's last chat message to and from Gson JSON text for a single column.
 */
package com.melrodor.db.rooms

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrodor.db.messages.ChatMessageDbo

class MessageConverterDbo {

    private val gson = Gson()

    @TypeConverter
    fun stringToMessage(data: String): ChatMessageDbo? {
        // Blank text, as written for a null message, reads back as null without calling Gson.
        if ( data.isBlank() ) {
            return null
        }

        val messageType = object : TypeToken<ChatMessageDbo>() { }.type
        return gson.fromJson<ChatMessageDbo>(data, messageType)
    }

    @TypeConverter
    fun messageToString(message: ChatMessageDbo?): String {
        if ( message == null ) {
            return ""
        }

        return gson.toJson(message)
    }
}
