/*
 * Holds one video message row in the chat list and exposes its bound views through the overrides
 * that the thumbnail and message base classes read when binding. The constructor is private, so a
 * row can only be made through the two companion factories, which choose between the incoming and
 * outgoing layouts. Only the incoming factory can mark a row as a group row.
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

class ChatMessageVideoViewHolder
/**
 * isGroup defaults to false, so every outgoing row and every incoming row created without the flag
 * is treated as non-group.
 */
private constructor(root: View, val isGroup: Boolean = false) : ChatMessageThumbnailViewHolder(root) {
    private val container: ViewGroup by bindView(R.id.container)
    override val imageList get() = imageListView
    private val imageListView: LinearLayout by bindView(R.id.image_container)
    private val imageProgress: View by bindView(R.id.image_progress)
    private val time: TextView by bindView(R.id.message_time)
    // Bound as optional because the inflated layout may not contain this id, and the base class
    // reaches it only through safe calls.
    private val checkMark: ImageView? by bindOptionalView(R.id.message_mark)
    override val containerView: ViewGroup?
        get() = container

    override val checkMarkView: ImageView?
        get() = checkMark

    override val timeView: TextView
        get() = time

    private val senderName: TextView? by bindOptionalView(R.id.message_sender_name)

    companion object {
        fun createIncoming(inflater: LayoutInflater, parent: ViewGroup, isGroup: Boolean = false): ChatMessageVideoViewHolder {
            val view = inflater.inflate(
                    R.layout.item_chat_in_video,
                    parent,
                    false)
            return ChatMessageVideoViewHolder(view, isGroup)
        }

        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatMessageVideoViewHolder {
            val view = inflater.inflate(
                    R.layout.item_chat_out_video,
                    parent,
                    false)
            // No isGroup argument is passed, so outgoing rows always keep the default false.
            return ChatMessageVideoViewHolder(view)
        }
    }
}
