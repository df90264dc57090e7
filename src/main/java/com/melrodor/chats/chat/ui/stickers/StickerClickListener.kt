/*
 * Callback through which a tapped sticker reports its id to the listener.
 */
package com.melrodor.chats.chat.ui.stickers

interface StickerClickListener {
    fun onStickerClick(stickerId: String)
}
