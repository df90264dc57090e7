/*
 * Serializable payload holding a nullable room id and user id.
 */
package com.melrodor.chats.rooms.mvp.models

import java.io.Serializable

class BaseSocketModel: Serializable {
    var room_id: String? = null
    var user_id: String? = null
}
