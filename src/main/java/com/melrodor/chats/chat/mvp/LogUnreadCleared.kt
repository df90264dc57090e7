/*
 * After a successful update, logs at debug level the id of the room whose unread count was
 * cleared.
 */
package com.melrodor.chats.chat.mvp

import com.zaldavio.kutility.log.L
import com.melrodor.db.rooms.RoomDbo
import io.reactivex.functions.Consumer

internal object LogUnreadCleared : Consumer<RoomDbo> {

    override fun accept(dbo: RoomDbo) {
        L.d(MessageListPresenter.TAG, "Cleared unread for room: ${dbo.id}")
    }

}
