/*
 * Shows a chat's messages and date headers in a RecyclerView. getItemViewType turns each model's
 * type string and incoming flag into a view type code, and onCreateViewHolder turns that code into
 * a matching holder. onBindViewHolder then binds the model together with the shared callbacks.
 * Rows are looked up by messageId: the add methods skip ids that are already shown, and the update
 * methods find their row by id.
 */
package com.melrodor.chats.chat.adapters

import android.content.Context
import android.view.ViewGroup
import com.zaldavio.kutility.base.RecyclerAdapter
import com.melrodor.chats.chat.adapters.viewholders.BaseChatViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageDateViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageFileViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageImageViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageTextViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageVideoViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageVoiceViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatOfferViewHolder
import com.melrodor.chats.chat.adapters.viewholders.ChatStickerViewHolder
import com.melrodor.chats.chat.model.ChatMessageViewModel

/**
 * isGroup reaches only the incoming text, image, audio, video and location holders.
 */
class ChatListAdapter(
        val context: Context,
        callbacks: ChatAdapterViewHolderCallbacks,
        private val isGroup: Boolean = false
) : RecyclerAdapter<ChatMessageViewModel, ChatAdapterViewHolderCallbacks, BaseChatViewHolder>(context, callbacks) {

    companion object {
        private const val VIEW_TYPE_MESSAGE = 0
        private const val VIEW_TYPE_DATE_HEADER = 1
        /**
         * Outgoing codes sit in the 200s and incoming codes in the 300s. The values only need to
         * be distinct, because onCreateViewHolder matches them exactly.
         */
        private const val VIEW_TYPE_MESSAGE_OUT_TEXT = 200
        private const val VIEW_TYPE_MESSAGE_OUT_IMAGE = 201
        private const val VIEW_TYPE_MESSAGE_OUT_AUDIO = 202
        private const val VIEW_TYPE_MESSAGE_OUT_VIDEO = 203
        private const val VIEW_TYPE_MESSAGE_OUT_LOCATION = 204
        private const val VIEW_TYPE_MESSAGE_OUT_OFFER = 205
        private const val VIEW_TYPE_MESSAGE_OUT_STICKER = 206
        private const val VIEW_TYPE_MESSAGE_OUT_FILE = 207
        private const val VIEW_TYPE_MESSAGE_IN_TEXT = 300
        private const val VIEW_TYPE_MESSAGE_IN_IMAGE = 302
        private const val VIEW_TYPE_MESSAGE_IN_AUDIO = 301
        private const val VIEW_TYPE_MESSAGE_IN_VIDEO = 303
        private const val VIEW_TYPE_MESSAGE_IN_LOCATION = 304
        private const val VIEW_TYPE_MESSAGE_IN_OFFER = 305
        private const val VIEW_TYPE_MESSAGE_IN_STICKER = 306
        private const val VIEW_TYPE_MESSAGE_IN_FILE = 307
    }

    /**
     * Every item maps to -1 here, so messages are identified through findPositionById and
     * messageId instead.
     */
    override val itemToId: (ChatMessageViewModel) -> Long = { _ -> -1 }

    /**
     * A "date_header" row wins regardless of direction. For example, an incoming "audio" row gives
     * 301 and so an incoming voice holder. An unknown type such as "contact" falls back to the
     * text layout for its direction: 200 outgoing, 300 incoming.
     */
    override fun getItemViewType(position: Int) =
        if (data[position].type == "date_header") {
            VIEW_TYPE_DATE_HEADER
        } else if (!data[position].incoming) {
            when (data[position].type) {
                "sticker" -> VIEW_TYPE_MESSAGE_OUT_STICKER
                "file" -> VIEW_TYPE_MESSAGE_OUT_FILE
                "location" -> VIEW_TYPE_MESSAGE_OUT_LOCATION
                "text" -> VIEW_TYPE_MESSAGE_OUT_TEXT
                "offer" -> VIEW_TYPE_MESSAGE_OUT_OFFER
                "audio" -> VIEW_TYPE_MESSAGE_OUT_AUDIO
                "image" -> VIEW_TYPE_MESSAGE_OUT_IMAGE
                "video" -> VIEW_TYPE_MESSAGE_OUT_VIDEO
                else -> VIEW_TYPE_MESSAGE_OUT_TEXT
            }
        } else when (data[position].type) {
            "sticker" -> VIEW_TYPE_MESSAGE_IN_STICKER
            "file" -> VIEW_TYPE_MESSAGE_IN_FILE
            "location" -> VIEW_TYPE_MESSAGE_IN_LOCATION
            "text" -> VIEW_TYPE_MESSAGE_IN_TEXT
            "offer" -> VIEW_TYPE_MESSAGE_IN_OFFER
            "audio" -> VIEW_TYPE_MESSAGE_IN_AUDIO
            "image" -> VIEW_TYPE_MESSAGE_IN_IMAGE
            "video" -> VIEW_TYPE_MESSAGE_IN_VIDEO
            else -> VIEW_TYPE_MESSAGE_IN_TEXT
        }

    /**
     * A message whose id is already in the list is ignored, so re-delivered messages do not show
     * twice.
     */
    override fun addItem(item: ChatMessageViewModel) {
        if (findPositionById(item.messageId) == -1) {
            super.addItem(item)
        }
    }

    override fun addItems(items: List<ChatMessageViewModel>) {
        // Items are checked only against rows already shown. For example, with a and b shown,
        // adding a and c appends only c.
        super.addItems(items.filterNot { data.any { m -> m.messageId == it.messageId } })
    }

    override fun onBindViewHolder(holder: BaseChatViewHolder, position: Int) {
        holder.bind(getItem(position), callbacks)
    }

    fun updateMessageText(model: ChatMessageViewModel) {
        val pos = findPositionById(model.messageId)
        // An id that is not shown is ignored. Only the text is copied onto the existing row, and
        // the rest of its model is kept.
        if (pos == -1) return
        getItem(pos).message = model.message
        notifyItemChanged(pos)
    }

    fun setSelected(message: ChatMessageViewModel, isSelected: Boolean) {
        data.firstOrNull { it.messageId == message.messageId }?.isSelected = isSelected
        notifyItemChanged(findPositionById(message.messageId))
    }

    /**
     * Removes the first row with this id; an absent id does nothing.
     */
    fun removeItemByMessageId(id: String) {
        data.firstOrNull { it.messageId == id }?.let { removeItem(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatViewHolder {
        // Date headers get their own holder before the message codes are matched. Any code not
        // listed below falls back to an outgoing text holder.
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            return ChatMessageDateViewHolder.create(inflater, parent)
        }

        return when (viewType) {
            VIEW_TYPE_MESSAGE_OUT_TEXT -> ChatMessageTextViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_OUT_IMAGE -> ChatMessageImageViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_OUT_AUDIO -> ChatMessageVoiceViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_OUT_VIDEO -> ChatMessageVideoViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_OUT_LOCATION -> ChatMessageImageViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_OUT_OFFER -> ChatOfferViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_OUT_STICKER -> ChatStickerViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_OUT_FILE -> ChatMessageFileViewHolder.createOutgoing(inflater, parent)
            VIEW_TYPE_MESSAGE_IN_TEXT -> ChatMessageTextViewHolder.createIncoming(inflater, parent, isGroup)
            VIEW_TYPE_MESSAGE_IN_IMAGE -> ChatMessageImageViewHolder.createIncoming(inflater, parent, isGroup)
            VIEW_TYPE_MESSAGE_IN_AUDIO -> ChatMessageVoiceViewHolder.createIncoming(inflater, parent, isGroup)
            VIEW_TYPE_MESSAGE_IN_VIDEO -> ChatMessageVideoViewHolder.createIncoming(inflater, parent, isGroup)
            VIEW_TYPE_MESSAGE_IN_LOCATION -> ChatMessageImageViewHolder.createIncoming(inflater, parent, isGroup)
            // Incoming offer, sticker and file holders are not told whether the chat is a group.
            VIEW_TYPE_MESSAGE_IN_OFFER -> ChatOfferViewHolder.createIncoming(inflater, parent)
            VIEW_TYPE_MESSAGE_IN_STICKER -> ChatStickerViewHolder.createIncoming(inflater, parent)
            VIEW_TYPE_MESSAGE_IN_FILE -> ChatMessageFileViewHolder.createIncoming(inflater, parent)
            else -> ChatMessageTextViewHolder.createOutgoing(inflater, parent)
        }
    }

    /**
     * A linear scan that returns -1 when no row has this id; callers use -1 to tell "not shown".
     */
    fun findPositionById(messageId: String) = data.indexOfFirst { it.messageId == messageId }

    fun clearItems() {
        data.clear()
        // A full refresh is needed because every row disappears at once.
        notifyDataSetChanged()
    }

    // Replaces the row of a message with the same id, or adds the message when it is not shown yet.
    fun updateItem(item: ChatMessageViewModel) {
        val pos = findPositionById(item.messageId)
        if (pos == -1) {
            addItem(item)
        } else {
            // Unlike updateMessageText, this replaces the whole model at that position.
            data[pos] = item
            notifyItemChanged(pos)
        }
    }
}
