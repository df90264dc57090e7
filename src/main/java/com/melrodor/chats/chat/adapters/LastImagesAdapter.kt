/*
 * Shows a fixed list of image URLs as square thumbnails. Each row loads its URL through Glide,
 * resized to the recent_image_size dimension on both sides, and a tap passes that URL to the
 * optional callback.
 */
package com.melrodor.chats.chat.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.image.GlideApp
import com.melrodor.utils.inflate

class LastImagesAdapter(
        private val context: Context,
        private val items: List<String>,
        val callback: ((String) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]

        (holder as ImageViewHolder).bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates item_last_image with the parent's context; the !! throws if inflation yields
        // null.
        return ImageViewHolder(parent.context?.inflate(R.layout.item_last_image)!!)
    }

    override fun getItemCount() = items.size

    inner class ImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The thumbnail size is read once per holder and used for both width and height.
         */
        private val imgSize = context.resources.getDimensionPixelSize(R.dimen.recent_image_size)

        private val img by bindView<ImageView>(R.id.recent_image)

        fun bind(url: String) {
            GlideApp.with(context)
                    .load(url)
                    .override(imgSize, imgSize)
                    .into(img)

            // The listener is set again on every bind, so a recycled holder reports the URL it
            // currently shows; with no callback, taps do nothing.
            itemView.setOnClickListener {
                callback?.invoke(url)
            }
        }
    }

}
