/*
 * Binds a gallery grid cell to an ImageFile through Glide; only the preview url is used here,
 * never the full image url.
 */
package com.melrodor.chats.gallery

import android.view.View
import android.widget.ImageView
import com.zaldavio.kutility.base.BaseViewHolder
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.image.GlideApp

// One cell of the gallery grid: the image's preview; a tap reports the image.
class GalleryViewHolder(view: View) : BaseViewHolder<ImageFile, GalleryAdapterCallbacks>(view) {

    private val image: ImageView by bindView(R.id.gallery_image)

    override fun bind() {
        GlideApp.with(itemView)
                .load(model.preview)
                .placeholder(R.drawable.chat_image_placeholder)
                .centerCrop()
                .into(image)
        // The listener is set again on each bind, so a recycled cell reports its current model;
        // with no callbacks a tap does nothing.
        itemView.setOnClickListener { callbacks?.onItemClick(model) }
    }
}
