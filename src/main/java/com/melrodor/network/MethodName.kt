package com.melrodor.network

/**
 * Ids the chat server's array responses carry.
 */
enum class MethodName(val id: String) {
    GET_CHAT_HISTORY("22"),
    GET_ONLINE("25"),
    GET_ROOMS("26")
}
