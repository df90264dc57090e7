/*
 * Defines one row of the rooms table, also parsed by Gson: SerializedName gives the JSON keys,
 * ColumnInfo the column names that queries use.
 */
package com.melrodor.db.rooms

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.melrodor.db.ChatUser
import com.melrodor.db.messages.ChatMessageDbo

/**
 * The last message and user list are stored as JSON text through the converters; unread defaults
 * to 0 and is cleared and summed by the DAO.
 */
@Entity(tableName = "rooms")
data class RoomDbo(

    @PrimaryKey
    @SerializedName("room_id")
    val id: String,

    @ColumnInfo(name = "lastmessage")
    @TypeConverters(MessageConverterDbo::class)
    @SerializedName("last_message")
    var lastMessage: ChatMessageDbo?,

    @ColumnInfo(name = "userlist")
    @TypeConverters(UsersConverter::class)
    @SerializedName("userList")
    var users: List<ChatUser>?,

    @SerializedName("owner")
    val owner: String,

    @SerializedName("name")
    var name: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("image")
    var image: String,

    @SerializedName("unread")
    var unread: Int = 0)
