/*
 * Serializable room record: id and owner are required, name and users default to null, and type
 * defaults to RoomType.PRIVATE.
 */
package com.melrodor.chats.rooms.mvp.models

import com.melrodor.db.RoomType
import java.io.Serializable

data class RoomAttachedModel(
    var room_id: String,
    var owner: String,
    var room_name: String? = null,
    var users: List<String>? = null,
    var type: String = RoomType.PRIVATE
) : Serializable
