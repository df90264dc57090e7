package com.melrodor.db.rooms

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrodor.db.messages.ChatMessageDbo

class MessageConverterDbo {

    private val gson = Gson()

    @TypeConverter
    fun stringToList(data: String): ChatMessageDbo? {
        if ( data.isBlank() ) {
            return null
        }

        val listType = object : TypeToken<ChatMessageDbo>() { }.type
        return gson.fromJson<ChatMessageDbo>(data, listType)
    }

    @TypeConverter
    fun listToString(message: ChatMessageDbo?): String {
        if ( message == null ) {
            return ""
        }

        return gson.toJson(message)
    }
}
