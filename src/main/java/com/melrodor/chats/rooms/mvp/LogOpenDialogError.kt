/*
 * Rx error consumer logging that the dialog couldn't open for a missing contact, whatever the
 * throwable actually says.
 */
package com.melrodor.chats.rooms.mvp

import com.zaldavio.kutility.log.L

import io.reactivex.functions.Consumer

internal object LogOpenDialogError : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.e("DialogPresenter", "Couldn't open dialog. Contact not found")
    }
}
