package com.melrodor.chats.rooms.mvp.models

// Posted when a user leaves the chat socket.
class UserOffline(val user: String)
