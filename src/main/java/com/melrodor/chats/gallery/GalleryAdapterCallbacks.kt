/*
 * Reports a tap on one image in the gallery list.
 */
package com.melrodor.chats.gallery

interface GalleryAdapterCallbacks {
    fun onItemClick(image: ImageFile)
}
