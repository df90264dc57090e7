/*
 * Lets the chat list's view holders pass user actions back to the screen. ChatListAdapter hands
 * one implementation to every holder it binds, and each tap reports the message model, or the
 * media URL, location or attachment involved.
 */
package com.melrodor.chats.chat.adapters

import com.melrodor.chats.chat.adapters.viewholders.ChatMessageVoiceViewHolder
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.db.messages.Attachment

interface ChatAdapterViewHolderCallbacks {
    fun onImageClick(url: String)
    fun onReplyClick(model: ChatMessageViewModel)
    fun onTranslateClick(model: ChatMessageViewModel)
    fun onForwardClick(model: ChatMessageViewModel)
    fun onCopyClick(model: ChatMessageViewModel)
    fun onDeleteClick(model: ChatMessageViewModel)
    fun onVideoClick(url: String)
    fun onFileClick(url: String)
    fun onLocationClick(location: String)
    fun onOfferAccept()
    fun onOfferDeclined()
    fun onAudioClick(attachment: Attachment, viewHolder: ChatMessageVoiceViewHolder)
}
