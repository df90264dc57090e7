/*
 * Shows a chat offer message from an incoming or an outgoing offer layout, both handled by this
 * one class. bind fills the text and time itself, without calling the base bind. Only for a
 * ChatOfferViewModel does it then wire the accept and decline buttons to the adapter callbacks and
 * switch between those buttons and a status label by offer status. The overridden properties
 * expose the container, check mark and time views to the base class.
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
import com.melrodor.chats.chat.model.ChatOfferViewModel
import com.melrodor.chats.chat.model.OfferStatus
import com.melrodor.utils.TimeUtils

class ChatOfferViewHolder(root: View) : ChatMessageViewHolder(root) {

    private var callbacks: ChatAdapterViewHolderCallbacks? = null
    private val container: ViewGroup by bindView(R.id.container)
    private val time: TextView by bindView(R.id.message_time)
    private val checkMark: ImageView? by bindOptionalView(R.id.message_mark)
    private val text: TextView by bindView(R.id.offer_text)
    private val btnOk: View? by bindOptionalView(R.id.btn_ok)
    private val btnDecline: View? by bindOptionalView(R.id.btn_decline)
    private val btnEdit: View? by bindOptionalView(R.id.btn_edit)
    private val btnRemove: View? by bindOptionalView(R.id.btn_remove)
    private val offerStatus: TextView by bindView(R.id.offer_status)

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
        text.text = model.message
        // timeView returns the same TextView as time, formatted from createdAt by
        // TimeUtils.toChatTime.
        timeView.text = TimeUtils.toChatTime(model.createdAt)

        // A model that is not an offer gets only text and time, and the buttons and label keep
        // whatever state they had.
        if (model is ChatOfferViewModel) {
            // The buttons are nullable, so a layout without them skips both the listeners and the
            // visibility changes; the callbacks receive no offer data.
            btnOk?.setOnClickListener { callbacks?.onOfferAccept() }
            btnDecline?.setOnClickListener { callbacks?.onOfferDeclined() }

            // NEW shows both buttons and hides the label. ACCEPTED and DECLINED hide the buttons
            // and show the matching string. Any other status leaves visibility as the previous
            // bind set it.
            when (model.offerStatus) {
                OfferStatus.NEW -> {
                    btnOk?.visibility = View.VISIBLE
                    btnDecline?.visibility = View.VISIBLE
                    offerStatus.visibility = View.GONE
                }
                OfferStatus.ACCEPTED -> {
                    btnOk?.visibility = View.GONE
                    btnDecline?.visibility = View.GONE
                    offerStatus.visibility = View.VISIBLE
                    offerStatus.setText(R.string.offer_status_accepted)
                }
                OfferStatus.DECLINED -> {
                    btnOk?.visibility = View.GONE
                    btnDecline?.visibility = View.GONE
                    offerStatus.visibility = View.VISIBLE
                    offerStatus.setText(R.string.offer_status_declined)
                }
                else -> {

                }
            }
        }
    }


    companion object {
        fun createIncoming(inflater: LayoutInflater, parent: ViewGroup, isGroup: Boolean = false): ChatOfferViewHolder {
            val root = inflater.inflate(R.layout.item_chat_in_offer, parent, false)
            return ChatOfferViewHolder(root)
        }

        fun createOutgoing(inflater: LayoutInflater, parent: ViewGroup): ChatOfferViewHolder {
            val root = inflater.inflate(R.layout.item_chat_out_offer, parent, false)
            return ChatOfferViewHolder(root)
        }
    }
}
