/*
 * Builds chat rows for location messages by inflating the incoming or outgoing image layout and
 * binding its views. When the row is bound, ChatMessageThumbnailViewHolder draws the attachment
 * thumbnails into imageList.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zaldavio.kutility.ext.bindOptionalView
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R

/**
 * The constructor is private, so rows can only be made through createIncoming or createOutgoing.
 */
internal class ChatMessageLocationViewHolder private constructor(root: View, val isGroup: Boolean = false)
    : ChatMessageThumbnailViewHolder(root) {

    override val containerView: ViewGroup? by bindView(R.id.container)
    override val timeView: TextView by bindView(R.id.message_time)
    override val checkMarkView: ImageView? by bindOptionalView(R.id.message_mark)
    /**
     * Typed as ViewGroup to meet the parent's abstract property. Each thumbnail view is appended
     * to this LinearLayout in attachment order.
     */
    override val imageList: ViewGroup by bindView<LinearLayout>(R.id.image_container)
    private val imageProgress: View by bindView(R.id.image_progress)
    private val senderName: TextView? by bindOptionalView(R.id.message_sender_name)

    companion object {
        fun createIncoming(inflater: LayoutInflater, parent: ViewGroup, isGroup: Boolean = false): ChatMessageLocationViewHolder {
            // attachToRoot is false, so parent only supplies layout params and the caller decides
            // when the view is attached.
            val view = inflater.inflate(R.layout.item_chat_in_image, parent, false)
            return ChatMessageLocationViewHolder(view, isGroup)
        }

        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatMessageLocationViewHolder {
            val view = inflater.inflate(R.layout.item_chat_out_image, parent, false)
            // Outgoing rows keep isGroup at its default of false.
            return ChatMessageLocationViewHolder(view)
        }
    }
}
