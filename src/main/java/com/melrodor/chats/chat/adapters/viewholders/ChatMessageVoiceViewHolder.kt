/*
 * Shows one voice message in a chat list, built only through the companion factories, which
 * inflate an incoming or an outgoing audio layout. bind runs the base binding, then wires the play
 * button to pass the message's first attachment and this holder to the adapter callbacks. The
 * receiver of the holder calls startPlaying and stopPlaying, which only swap the button icon, so
 * playback state lives outside the holder. The overridden view properties give the base class its
 * container, check mark and time views.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zaldavio.kutility.ext.bindOptionalView
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.model.ChatMessageViewModel

class ChatMessageVoiceViewHolder private constructor(root: View, val isGroup: Boolean) : ChatMessageViewHolder(root) {

    private val container: ViewGroup by bindView(R.id.container)
    private val time: TextView by bindView(R.id.message_time)
    private val playBtn: ImageView by bindView(R.id.voice_message_btn)
    private val duration: TextView by bindView(R.id.voice_message_duration)
    private val progress: ProgressBar by bindView(R.id.voice_message_progress)
    private val checkMark: ImageView? by bindOptionalView(R.id.message_mark)
    private val senderName: TextView? by bindOptionalView(R.id.message_sender_name)


    companion object {
        fun createIncoming(inflater: LayoutInflater, parent: ViewGroup, isGroup: Boolean = false): ChatMessageVoiceViewHolder {
            val root = inflater.inflate(R.layout.item_chat_in_audio, parent, false)
            return ChatMessageVoiceViewHolder(root, isGroup)
        }

        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatMessageVoiceViewHolder {
            val root = inflater.inflate(R.layout.item_chat_out_audio, parent, false)
            // Outgoing messages always get isGroup false, whatever the chat.
            return ChatMessageVoiceViewHolder(root, false)
        }
    }

    override fun bind(model: ChatMessageViewModel, callbacks: ChatAdapterViewHolderCallbacks?) {
        super.bind(model, callbacks)

        // The listener captures this model, so each bind replaces the previous listener and a
        // reused holder does not report an earlier message's attachment.
        playBtn.setOnClickListener {
            // Elvis binds tighter than >, so a null list counts as size 0 and the click does
            // nothing, while one attachment gives 1 > 0 and fires.
            if (model.attachments?.size ?: 0 > 0) {
                callbacks?.onAudioClick(model.attachments!![0], this@ChatMessageVoiceViewHolder)
            }
        }
    }

    fun startPlaying() {
        playBtn.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_audio_stop))
    }


    fun stopPlaying() {
        playBtn.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_audio_play))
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
}
