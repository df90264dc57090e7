/*
 * Join response holding a list of OnJoinResponseItem rooms.
 */
package com.melrodor.chats.rooms.mvp.models

class OnJoinResponse(val rooms: List<OnJoinResponseItem>)
