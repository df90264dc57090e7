/*
 * Rx consumer handing the contact's phone to the call listener in Config.instance; nothing happens
 * when none is set.
 */
package com.melrodor.chats.rooms.mvp

import com.melrodor.base.Config
import com.melrodor.db.contacts.LocalContactDbo

import io.reactivex.functions.Consumer

internal object CallContactPhone : Consumer<LocalContactDbo> {
    override fun accept(dbo: LocalContactDbo) {
        Config.instance.callListener?.makeCall(dbo.phone)
    }
}
