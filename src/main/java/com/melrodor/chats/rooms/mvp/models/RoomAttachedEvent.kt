/*
 * Holds one RoomDbo, fixed at construction, with no other state or behavior.
 */
package com.melrodor.chats.rooms.mvp.models

import com.melrodor.db.rooms.RoomDbo

class RoomAttachedEvent(val model: RoomDbo)
