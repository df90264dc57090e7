/*
 * Rx function mapping found rooms one by one with RoomToRoomViewModelMapper; an empty list maps to
 * empty.
 */
package com.melrodor.chats.rooms.mvp

import com.melrodor.db.rooms.RoomDbo

import io.reactivex.functions.Function

internal object FoundRoomsToViewModels : Function<List<RoomDbo>, List<RoomViewModel>> {
    override fun apply(rooms: List<RoomDbo>): List<RoomViewModel> {
        return rooms.map { RoomToRoomViewModelMapper.map(it) }
    }
}
