/*
 * Lifecycle states of the chat socket connection, from idle to destroyed.
 */
package com.melrodor.chats.socket

enum class SocketState {
    IDLE,
    IN_PROGRESS,
    STOPPING,
    DESTROYED,
}
