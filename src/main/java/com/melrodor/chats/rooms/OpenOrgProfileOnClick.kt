package com.melrodor.chats.rooms

import android.view.View
import com.melrodor.base.Config
import com.melrodor.chats.rooms.mvp.RoomViewModel

internal class OpenOrgProfileOnClick(private val model: RoomViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        // Falls back to a default organization name when the room has none.
        val name = model.roomName ?: "Компания Пример"
        Config.instance.b2bEventListener?.openOrgProfile(name)
    }
}
