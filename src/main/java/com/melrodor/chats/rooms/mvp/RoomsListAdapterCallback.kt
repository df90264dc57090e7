/*
 * Room list listener; RoomsAdapter.roomChanged calls onRoomMoveToTop after moving a room up.
 */
package com.melrodor.chats.rooms.mvp

interface RoomsListAdapterCallback {
    fun onRoomClick(room: RoomViewModel)
    fun onRoomLongClick(room: RoomViewModel)
    fun onAvatarClick(room: RoomViewModel)
    fun onRoomMoveToTop()
}
