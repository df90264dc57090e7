/*
 * Compile-time string constants naming message kinds, from text and stickers to media, location,
 * offers and date headers.
 */
package com.melrodor.chats.rooms.mvp.models

object MessageType {
    const val STICKER = "sticker"
    const val DATE_HEADER = "date_header"
    const val TEXT = "text"
    const val FILE = "file"
    const val LOCATION = "location"
    const val IMAGE = "image"
    const val VIDEO = "video"
    const val AUDIO = "audio"
    const val OFFER = "offer"
}
