/*
 * A serializable holder of a read-only user count and username, with no behavior.
 */
package com.melrodor.chats.rooms.mvp.models

import java.io.Serializable

class UserLeftEventModel(val numUsers: Int, val username: String) : Serializable
