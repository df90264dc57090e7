/*
 * Rx function mapping an updated rooms list to row models one by one via
 * RoomToRoomViewModelMapper, keeping order.
 */
package com.melrodor.chats.rooms.mvp

import com.melrodor.db.rooms.RoomDbo

import io.reactivex.functions.Function

internal object UpdatedRoomsToViewModels : Function<List<RoomDbo>, List<RoomViewModel>> {
    override fun apply(list: List<RoomDbo>): List<RoomViewModel> {
        return list.map { RoomToRoomViewModelMapper.map(it) }
    }
}
