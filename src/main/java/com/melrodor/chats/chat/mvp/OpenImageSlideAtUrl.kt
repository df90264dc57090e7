/*
 * Opens the image slide screen on the whole image list, starting at the entry whose image equals
 * the clicked url.
 */
package com.melrodor.chats.chat.mvp

import android.content.Context
import com.melrodor.chats.gallery.ImageFile
import com.melrodor.chats.gallery.ImageSlideActivity
import com.melrodor.chats.gallery.Images
import io.reactivex.functions.Consumer

internal class OpenImageSlideAtUrl internal constructor(
        private val url: String,
        private val context: Context) : Consumer<List<ImageFile>> {

    override fun accept(images: List<ImageFile>) {
        // If no entry matches, indexOfFirst returns -1 and that value is passed on unchanged as
        // the start position.
        val position = images.indexOfFirst { it.image == url }
        context.startActivity(ImageSlideActivity.getIntent(context, Images(images), position))
    }
}
