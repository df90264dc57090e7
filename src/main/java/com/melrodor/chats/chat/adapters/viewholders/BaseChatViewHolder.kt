/*
 * Common base for every chat list view holder: each subclass wraps an inflated root view and fills
 * it from a ChatMessageViewModel in bind, where callbacks may be null.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.support.v7.widget.RecyclerView
import android.view.View
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.model.ChatMessageViewModel

abstract class BaseChatViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    abstract fun bind(model: ChatMessageViewModel, callbacks: ChatAdapterViewHolderCallbacks?)
}
