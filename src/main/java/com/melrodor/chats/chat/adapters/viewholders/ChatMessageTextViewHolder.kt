/*
 * Shows a text message row. Binding sets the message text and handles the sender name line, which
 * only incoming group rows show. The name either comes from model.senderName or is looked up on an
 * io thread and delivered on the main thread. A looked-up name is written back into the model, so
 * later binds of that model skip the query. Rows are recycled, so each bind first disposes the
 * previous lookup; otherwise a late result could put an earlier message's sender into a row now
 * showing a different message.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zaldavio.kutility.ext.bindOptionalView
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.log.L
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.model.ChatMessageViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class ChatMessageTextViewHolder private constructor(view: View, val isGroup: Boolean = false)
    : ChatMessageViewHolder(view) {

    override val containerView: ViewGroup? by bindView(R.id.container)
    override val timeView: TextView by bindView(R.id.message_time)
    private val text: TextView? by bindOptionalView(R.id.message_text)
    override val checkMarkView: ImageView? by bindOptionalView(R.id.message_mark)
    private val senderName: TextView? by bindOptionalView(R.id.message_sender_name)
    // the sender lookup of the message this row shows; a row bound to another message drops it
    private var senderLookup: Disposable? = null

    companion object {
        fun createIncoming(inflater: LayoutInflater, parent: ViewGroup, isGroup: Boolean = false): ChatMessageTextViewHolder {
            val view = inflater.inflate(R.layout.item_chat_in_text, parent, false)
            return ChatMessageTextViewHolder(view, isGroup)
        }

        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatMessageTextViewHolder {
            val view = inflater.inflate(R.layout.item_chat_out_text, parent, false)
            return ChatMessageTextViewHolder(view)
        }
    }

    override fun bind(model: ChatMessageViewModel, callbacks: ChatAdapterViewHolderCallbacks?) {
        super.bind(model, callbacks)

        this.text?.text = model.message
        // This must run before a new lookup is stored, or the old subscription would be lost and
        // could still call setSenderName.
        senderLookup?.dispose()

        // Outgoing holders always have isGroup false, so they always take the GONE branch below.
        if (isGroup && model.fromUserId != null) {
            if (model.senderName == null) {
                // INVISIBLE keeps the line's space while the name loads, unlike GONE.
                this.senderName?.visibility = View.INVISIBLE

                // fromUserId was checked non-null just above.
                senderLookup = Config.instance.contactUtils.resolveContact(model.fromUserId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ dbo ->
                            setSenderName(dbo.name)
                            // Caching the name on the model lets the next bind of this model use
                            // the else branch and skip the lookup.
                            model.senderName = dbo.name
                        }, {
                            // On failure only a log entry is written, and the name line stays
                            // INVISIBLE.
                            L.e("MessageViewHolder", "Couldn't resolve name for contact with id: ${model.fromUserId}")
                        })
            } else {
                // senderName was checked non-null in the enclosing condition.
                setSenderName(model.senderName!!)
            }
        } else {
            // GONE removes the name line and its space for non-group rows and rows without a
            // sender id.
            this.senderName?.visibility = View.GONE
        }
    }


    private fun setSenderName(name: String?) {
        // A recycled row may have left this view INVISIBLE or GONE, so visibility is set again on
        // every call.
        this.senderName?.visibility = View.VISIBLE
        this.senderName?.text = name
    }
}
