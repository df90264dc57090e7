package com.melrodor.chats.rooms

import com.zaldavio.kutility.ext.TextChangesEvent
import io.reactivex.functions.Function

// Maps a text change event to the entered search text.
internal object TextChangeToSearchText : Function<TextChangesEvent, String> {
    override fun apply(value: TextChangesEvent): String {
        return value.text.toString()
    }
}
