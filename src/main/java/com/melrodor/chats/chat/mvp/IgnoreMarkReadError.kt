package com.melrodor.chats.chat.mvp

import io.reactivex.functions.Consumer

/**
 * Consumer, attached to failure result of markRead; ignores it.
 */
internal object IgnoreMarkReadError : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
