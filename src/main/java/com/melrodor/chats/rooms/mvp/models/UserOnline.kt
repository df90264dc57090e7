package com.melrodor.chats.rooms.mvp.models

// Posted when a user joins the chat socket.
class UserOnline(val user: String)
