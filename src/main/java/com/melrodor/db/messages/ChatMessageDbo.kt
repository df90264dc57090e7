/*
 * Room entity for one chat message that Gson also maps from JSON: SerializedName sets the JSON
 * keys, e.g. "user_id" fills from, while Room columns keep the property names.
 */
package com.melrodor.db.messages

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = "messages")
data class ChatMessageDbo(
    @PrimaryKey
    @SerializedName("message_id")
    val id: String,

    var message: String,

    @SerializedName("room_id")
    val roomId: String,

    @SerializedName("created_at")
    var createdAt: Long,

    @SerializedName("modified_at")
    var modifiedAt: Long,

    val type: String,

    @SerializedName("user_id")
    val from: String,

    @SerializedName(value = "status")
    var status: String,

    var isSent: Boolean,

    @SerializedName("attachments")
    @ColumnInfo(name = "attachments")
    @TypeConverters(AttachmentsConverter::class)
    val attachments: MutableList<Attachment>
): Serializable
