/*
 * A serializable, read-only pair of a user count and a username, with no behavior.
 */
package com.melrodor.chats.rooms.mvp.models

import java.io.Serializable

class UserJoinedEventModel(val numUsers: Int, val username: String) : Serializable
