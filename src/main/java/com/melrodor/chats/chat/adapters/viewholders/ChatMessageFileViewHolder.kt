/*
 * Displays a chat message that carries a file, using either an outgoing or an incoming layout. The
 * factory methods inflate the matching layout, and the property overrides give the parent class
 * the container, time and check-mark views. bind runs the parent binding first, then makes a tap
 * on the whole item open the first attachment through the callbacks.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaldavio.kutility.ext.bindOptionalView
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.model.ChatMessageViewModel

class ChatMessageFileViewHolder private constructor(
        root: View,
        val isGroup: Boolean = false

) : ChatMessageViewHolder(root) {

    companion object {
        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatMessageFileViewHolder {

            val view = inflater.inflate(R.layout.item_chat_out_file, parent, false)

            return ChatMessageFileViewHolder(view)
        }

        fun createIncoming(
                inflater: LayoutInflater,
                parent: ViewGroup,
                isGroup: Boolean = false
        ): ChatMessageFileViewHolder {

            val view = inflater.inflate(R.layout.item_chat_in_file, parent, false)

            // Only the incoming factory forwards isGroup, so outgoing holders keep the default
            // false.
            return ChatMessageFileViewHolder(view, isGroup)
        }

    }

    private val container: ViewGroup by bindView(R.id.container)

    private val time: TextView by bindView(R.id.message_time)

    private val playBtn: TextView by bindView(R.id.voice_message_btn)

    /**
     * The nullable type lets this holder work with a layout that has no such id.
     */
    private val checkMark: ImageView? by bindOptionalView(R.id.message_mark)

    private val senderName: TextView? by bindOptionalView(R.id.message_sender_name)

    override val containerView: ViewGroup?
        get() = container


    override val timeView: TextView
        get() = time

    override val checkMarkView: ImageView?
        get() = checkMark

    override fun bind(model: ChatMessageViewModel,
                      callbacks: ChatAdapterViewHolderCallbacks?) {
        super.bind(model, callbacks)

        // Set again on every bind, replacing the previous listener, so a recycled holder acts on
        // its current model.
        itemView.setOnClickListener {
            // Only the first attachment's url is used; with null or empty attachments, or null
            // callbacks, a click does nothing.
            if (model.attachments != null && model.attachments.isNotEmpty() && callbacks != null) {
                callbacks.onFileClick(model.attachments[0].url)
            }
        }
    }
}
