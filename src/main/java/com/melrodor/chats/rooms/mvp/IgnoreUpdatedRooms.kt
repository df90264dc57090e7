package com.melrodor.chats.rooms.mvp

import io.reactivex.functions.Consumer

internal object IgnoreUpdatedRooms : Consumer<List<RoomViewModel>> {
    // Intentionally does nothing with the mapped rooms.
    override fun accept(list: List<RoomViewModel>) {}
}
