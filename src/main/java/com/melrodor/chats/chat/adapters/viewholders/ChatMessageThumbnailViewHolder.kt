/*
 * Base for rows that show attachment thumbnails. bind runs the common binding, then rebuilds
 * imageList with one ChatImageView per attachment. Glide loads each thumbnail, and each view gets
 * a click handler chosen by the attachment's type. Subclasses supply imageList from their own
 * layout.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.view.View
import android.view.ViewGroup

import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.chat.ui.ChatImageView
import com.melrodor.image.GlideApp

abstract class ChatMessageThumbnailViewHolder(root: View): ChatMessageViewHolder(root) {

    protected abstract val imageList: ViewGroup

    protected fun drawThumbnails(callbacks: ChatAdapterViewHolderCallbacks?) {
        // This runs before the null-model return, so a recycled row never keeps thumbnails from
        // its previous message.
        imageList.removeAllViews()
        val model = model ?: return

        // If attachments is null, nothing is drawn. A list of three adds three views, in order.
        model.attachments?.forEach { attachment ->
            val view = ChatImageView(itemView.context)
            imageList.addView(view)

            // Shows the placeholder until the thumbnail loads, crops it to fill the view, and
            // skips Glide's transition animation.
            GlideApp.with(itemView.context)
                    .load(attachment.thumbnail)
                    .placeholder(R.drawable.chat_image_placeholder)
                    .centerCrop()
                    .dontAnimate()
                    .into(view)
            view.setOnClickListener {
                // A type other than these three strings, or null callbacks, makes the click do
                // nothing.
                when(attachment.type) {
                    "image" -> callbacks?.onImageClick(attachment.url)
                    "video" -> callbacks?.onVideoClick(attachment.url)
                    "location" -> callbacks?.onLocationClick(attachment.url)
                }
            }
        }
    }

    override fun bind(model: ChatMessageViewModel, callbacks: ChatAdapterViewHolderCallbacks?) {
        super.bind(model, callbacks)

        // The callbacks given to bind are passed on to every thumbnail's click handler.
        drawThumbnails(callbacks)
    }
}
