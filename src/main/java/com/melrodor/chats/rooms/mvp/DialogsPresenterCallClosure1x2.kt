package com.melrodor.chats.rooms.mvp

import com.zaldavio.kutility.log.L

import io.reactivex.functions.Consumer

internal object DialogsPresenterCallClosure1x2 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        L.e("DialogPresenter", "Failed to make a call.")
    }
}
