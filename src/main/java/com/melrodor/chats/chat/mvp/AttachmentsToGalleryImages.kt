/*
 * Converts attachments into gallery ImageFile entries, one per attachment in the same order. The
 * url becomes the image and the thumbnail becomes the preview.
 */
package com.melrodor.chats.chat.mvp

import com.melrodor.chats.gallery.ImageFile
import com.melrodor.db.messages.Attachment
import io.reactivex.functions.Function

internal object AttachmentsToGalleryImages : Function<List<Attachment>, List<ImageFile>> {

    override fun apply(it: List<Attachment>): List<ImageFile> {
        // The list is sized up front because the output has exactly one entry per input.
        val images = ArrayList<ImageFile>(it.size)
        it.forEach { attachment ->
            val url = attachment.url
            val previewUrl = attachment.thumbnail
            images.add(ImageFile(url, previewUrl))
        }
        return images
    }

}
