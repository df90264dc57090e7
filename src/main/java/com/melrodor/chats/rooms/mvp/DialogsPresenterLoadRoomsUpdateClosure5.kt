package com.melrodor.chats.rooms.mvp

import io.reactivex.functions.Consumer

internal object DialogsPresenterLoadRoomsUpdateClosure5 : Consumer<List<RoomViewModel>> {
    // Intentionally does nothing with the mapped rooms.
    override fun accept(list: List<RoomViewModel>) {}
}
