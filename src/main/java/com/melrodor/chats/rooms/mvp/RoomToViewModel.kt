/*
 * Rx function turning one stored room into a row model with RoomToRoomViewModelMapper, as the list
 * mappers do per item.
 */
package com.melrodor.chats.rooms.mvp

import com.melrodor.db.rooms.RoomDbo

import io.reactivex.functions.Function

internal object RoomToViewModel : Function<RoomDbo, RoomViewModel> {
    override fun apply(room: RoomDbo): RoomViewModel {
        return RoomToRoomViewModelMapper.map(room)
    }
}
