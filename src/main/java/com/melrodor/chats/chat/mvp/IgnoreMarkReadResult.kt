package com.melrodor.chats.chat.mvp

import io.reactivex.functions.Consumer

/**
 * Consumer, attached to success result of markRead; ignores it.
 */
internal object IgnoreMarkReadResult : Consumer<Boolean> {
    override fun accept(result: Boolean) {

    }

}
