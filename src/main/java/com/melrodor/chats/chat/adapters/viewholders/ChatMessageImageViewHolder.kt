/*
 * Displays a chat message with images on top of the thumbnail holder, using outgoing or incoming
 * layouts. The factories inflate the matching layout, and only the incoming one keeps isGroup. The
 * overrides supply the parent class with the image list container, time, check-mark and outer
 * container views, and binding is left entirely to the parent.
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

class ChatMessageImageViewHolder private constructor(
        root: View,
        val isGroup: Boolean = false

) : ChatMessageThumbnailViewHolder(root) {

    companion object {

        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatMessageImageViewHolder {

            val view = inflater.inflate(R.layout.item_chat_out_image, parent, false)

            return ChatMessageImageViewHolder(view)
        }

        fun createIncoming(
                inflater: LayoutInflater,
                parent: ViewGroup,
                isGroup: Boolean = false
        ): ChatMessageImageViewHolder {

            val view = inflater.inflate(R.layout.item_chat_in_image, parent, false)

            return ChatMessageImageViewHolder(view, isGroup)
        }

    }

    private val container: ViewGroup by bindView(R.id.container)

    private val imageProgress: View by bindView(R.id.image_progress)

    private val time: TextView by bindView(R.id.message_time)

    /**
     * Check mark and sender name are nullable, so layouts without these ids are allowed.
     */
    private val checkMark: ImageView? by bindOptionalView(R.id.message_mark)

    private val senderName: TextView? by bindOptionalView(R.id.message_sender_name)

    /**
     * Overrides the parent's imageList with the LinearLayout bound to image_container.
     */
    override val imageList: LinearLayout by bindView(R.id.image_container)

    override val timeView: TextView
        get() = time

    override val checkMarkView: ImageView?
        get() = checkMark

    override val containerView: ViewGroup?
        get() = container

}
