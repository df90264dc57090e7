/*
 * Binds a chat message carrying a sticker to a list row, inflating either the incoming or outgoing
 * layout. It exposes its container, time and optional check mark to the base holder through the
 * getter overrides. bind reads the sticker id from the first attachment's url, maps it to a
 * drawable through StickerModel, and formats the creation time.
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
import com.melrodor.chats.chat.ui.stickers.StickerModel
import com.melrodor.utils.TimeUtils

class ChatStickerViewHolder(root: View) : ChatMessageViewHolder(root) {
    private var callbacks: ChatAdapterViewHolderCallbacks? = null
    private val container by bindView<ViewGroup>(R.id.container)
    private val time by bindView<TextView>(R.id.message_time)
    /**
     * Bound with bindOptionalView, unlike the other views, and handed out by getCheckMarkView,
     * whose return type allows null.
     */
    private val checkMark by bindOptionalView<ImageView>(R.id.message_mark)
    private val stickerHolder by bindView<ImageView>(R.id.sticker_holder)


    companion object {
        fun createIncoming(inflater: LayoutInflater, parent: ViewGroup, isGroup:Boolean = false): ChatStickerViewHolder {
            val view = inflater.inflate(R.layout.item_chat_in_sticker, parent, false)
            return ChatStickerViewHolder(view)
        }

        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatStickerViewHolder {
            val view = inflater.inflate(R.layout.item_chat_out_sticker, parent, false)
            return ChatStickerViewHolder(view)
        }
    }


    override val containerView: ViewGroup? get() {
        return container
    }

    override val checkMarkView: ImageView? get() {
        return checkMark
    }

    override val timeView: TextView get() {
        return time
    }

    override fun bind(model: ChatMessageViewModel, callbacks: ChatAdapterViewHolderCallbacks?) {
        val attachments = model.attachments
        // A null or empty attachment list shows the default sticker "0" with this message's time.
        val id = if (attachments.isNullOrEmpty()) "0" else attachments.firstOrNull()?.url ?: "0"
        // The first attachment's url string serves as the sticker id, which
        // StickerModel.getDrawableById turns into a resource resolved through the item's
        // resources.
        stickerHolder.setImageDrawable(itemView.resources.getDrawable(StickerModel.getDrawableById(id)))
        time.text = TimeUtils.toChatTime(model.createdAt)
    }
}
