/*
 * Lists the calls a room presenter makes on the room screen: setup result, title and image, group
 * layout, contact info, call errors, presence, typing and network errors. RoomView$$State
 * implements it to queue and replay these calls.
 */
package com.melrodor.chats.chat.mvp

import com.arellomobile.mvp.MvpView
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.db.contacts.LocalContactDbo

interface RoomView : MvpView {

    fun onRoomInitFail()

    fun onRoomInit(model: RoomViewModel)

    fun setRoomName(name: String)

    fun loadRoomImage(image: Int)

    fun loadRoomImage(image: String)

    fun setGroupRoomLayout(status: String)

    fun reloadOpponentsInfo(contact: LocalContactDbo)

    fun errorWhileDialing()

    fun setOnline()

    fun setOffline()

    fun setUserStatus(status: String)

    fun isAuthorTyping(isTyping: Boolean)

    fun onNetworkError(throwable: Throwable?)
}
