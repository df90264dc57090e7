/*
 * Binds ImageFile items to item_gallery_image rows through GalleryViewHolder. The list and click
 * handling come from BaseAdapter.
 */
package com.melrodor.chats.gallery

import android.content.Context
import android.view.View
import com.zaldavio.kutility.base.BaseAdapter
import com.melrodor.chat.R

class GalleryAdapter(context: Context, callbacks: GalleryAdapterCallbacks) : BaseAdapter<ImageFile, GalleryAdapterCallbacks, GalleryViewHolder>(context, callbacks) {

    override fun getItemLayout(): Int {
        return R.layout.item_gallery_image
    }

    override fun createViewHolder(view: View): GalleryViewHolder {
        return GalleryViewHolder(view)
    }
}
