/*
 * Room converter that stores a message's attachment list as one Gson JSON string and parses it
 * back; null or empty lists become "", read back as empty.
 */
package com.melrodor.db.messages

import android.arch.persistence.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class AttachmentsConverter {
    private val gson: Gson = Gson()

    @TypeConverter
    fun stringToList(data: String): List<Attachment> {
        if (data.isNullOrBlank()) return listOf()
        // The TypeToken keeps the element type that generics erase, so Gson builds Attachment
        // objects.
        val listType: Type = object: TypeToken<List<Attachment>>() {}.type
        return gson.fromJson(data, listType)
    }

    @TypeConverter
    fun listToString(attachments: List<Attachment>?): String {
        if (attachments == null || attachments.isEmpty()) return ""
        return gson.toJson(attachments)
    }
}
