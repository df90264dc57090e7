/*
 * Shows a date row in the chat list. create inflates the date item layout, and bind copies the
 * model's message text into the single date text view, ignoring callbacks.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.model.ChatMessageViewModel

class ChatMessageDateViewHolder private constructor(
        root: View
) : BaseChatViewHolder(root) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ChatMessageDateViewHolder {

            // Passing false with the parent applies the parent's layout params while leaving
            // attachment of the view to the RecyclerView.
            val view = inflater.inflate(R.layout.item_chat_date, parent, false)

            return ChatMessageDateViewHolder(view)
        }

    }

    private val date: TextView by bindView(R.id.ic_tv_date)

    override fun bind(model: ChatMessageViewModel, callbacks: ChatAdapterViewHolderCallbacks?) {
        date.text = model.message
    }
}
