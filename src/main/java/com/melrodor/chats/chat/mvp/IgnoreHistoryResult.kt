/*
 * Acts as a no-op success consumer for a history load that emits a Boolean.
 */
package com.melrodor.chats.chat.mvp

import io.reactivex.functions.Consumer

internal object IgnoreHistoryResult: Consumer<Boolean> {
    override fun accept(isOpenPost: Boolean) {
        // Result is ignored.
    }
}
