/*
 * Enum with two values, PEOPLE and ORGANIZATIONS, naming kinds of room view.
 */
package com.melrodor.chats.rooms.mvp

enum class RoomViewType {
    PEOPLE, ORGANIZATIONS
}
