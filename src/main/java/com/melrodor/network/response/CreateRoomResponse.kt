/*
 * Gson-mapped result of creating a room. Owner, room name, room id and request id stay null until
 * they are filled. Type starts as privateRoom and users as an empty list.
 */
package com.melrodor.network.response

import com.google.gson.annotations.SerializedName

class CreateRoomResponse {
    @SerializedName("owner")
    var owner: String? = null
    @SerializedName("room_name")
    var roomName: String? = null
    @SerializedName("type")
    var type: String = "privateRoom"
    @SerializedName("room_id")
    var roomId: String? = null
    @SerializedName("request_id")
    var requestId: String? = null
    @SerializedName("users")
    var users: List<String> = emptyList()
}
