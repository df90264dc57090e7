/*
 * Base behaviour for every chat message row. bind stores the model and callbacks, then sets the
 * selection background, the time text, the delivery check mark and the click handlers on both the
 * row and its container. A long press builds a fresh PowerMenu, places it according to the message
 * direction and marks the model selected. Choosing a menu entry sends the model to the matching
 * callback by index, clears the selection and dismisses the menu. The model, callbacks and
 * powerMenu fields are shared across these steps, so bind must run before any click arrives for
 * the callbacks to see the current message.
 */
package com.melrodor.chats.chat.adapters.viewholders

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.db.messages.Attachment
import com.melrodor.utils.TimeUtils

import kotlin.NotImplementedError

abstract class ChatMessageViewHolder(root: View) : BaseChatViewHolder(root) {

    protected abstract val containerView: ViewGroup?
    protected abstract val checkMarkView: ImageView?
    protected abstract val timeView: TextView

    private var callbacks: ChatAdapterViewHolderCallbacks? = null
    var model: ChatMessageViewModel? = null
    private var powerMenu: PowerMenu? = null

    override fun bind(model: ChatMessageViewModel, callbacks: ChatAdapterViewHolderCallbacks?) {
        this.model = model
        this.callbacks = callbacks
        // The listener property is initialized when the holder is constructed, so it already
        // exists by the time bind runs.
        itemView.setOnLongClickListener(itemLongClickListener)
        itemView.setOnClickListener { itemClickListener }

        // Both branches set a colour, so a recycled row never keeps the highlight from a message
        // it showed earlier.
        if (model.isSelected) {
            itemView.setBackgroundColor(itemView.resources.getColor(R.color.transparent_100))
        } else {
            itemView.setBackgroundColor(itemView.resources.getColor(android.R.color.transparent))
        }

        timeView.text = TimeUtils.toChatTime(model.createdAt)
        handleCheckMark(checkMarkView)
        containerView?.setOnClickListener { itemClickListener }
        containerView?.setOnLongClickListener(itemLongClickListener)
    }

    private fun getAttachment(position: Int): Attachment? {
        // Returns null when there is no attachment list or when the index is past its end; for
        // example, with 2 attachments, index 2 gives null.
        return if (model?.attachments != null && model!!.attachments!!.size > position) model?.attachments!![position] else null
    }

    protected fun extractThumbnailFromAttachment(position: Int): String {
        val attachment = getAttachment(position)
        // Falls back to an empty string when there is no attachment or it has no thumbnail, so
        // callers always receive a non-null String.
        return attachment?.thumbnail?.let { attachment?.thumbnail } ?: ""
    }

    protected fun handleCheckMark(checkMark: ImageView?) {
        // Only outgoing messages change the drawable; an incoming row leaves the mark view
        // untouched.
        if (model != null && model!!.isOutgoing) {
            val status = if (model == null) null else model?.status
            // New and delivered both show a single check, read shows the double check, and any
            // other status clears the image.
            if (status == MessageStatus.STATUS_DELIVERED || status == MessageStatus.STATUS_NEW) {
                checkMark?.setImageDrawable(checkMark.context.resources.getDrawable(R.drawable.ic_check))
            } else if (status == MessageStatus.STATUS_READ) {
                checkMark?.setImageDrawable(checkMark.context.resources.getDrawable(R.drawable.ic_check_all))
            } else {
                checkMark?.setImageDrawable(null)
            }
        }
    }

    /**
     * The order of addItem calls fixes the indices 0 to 4 that MenuListener switches on, so
     * reordering the items here changes which callback runs.
     */
    protected fun buildItemMenu(): PowerMenu {
        val resources = itemView.context.resources
        return PowerMenu.Builder(itemView.context)
                .addItem(PowerMenuItem(resources.getString(R.string.action_delete), false))
                .addItem(PowerMenuItem(resources.getString(R.string.action_reply), false))
                .addItem(PowerMenuItem(resources.getString(R.string.action_forward), false))
                .addItem(PowerMenuItem(resources.getString(R.string.action_copy), false))
                .addItem(PowerMenuItem(resources.getString(R.string.action_translate), false))
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT).
                .setMenuRadius(10f) // sets the corner radius.
                .setMenuShadow(10f) // sets the shadow.
                .setTextColor(resources.getColor(R.color.colorPrimary))
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(resources.getColor(R.color.white))
                .setSelectedMenuColor(resources.getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(MenuListener())
                .build()
    }

    protected val itemClickListener: View.OnClickListener = View.OnClickListener {
        if (model != null) {
            when (model!!.type) {
                "text" -> {
                }
                "image" -> {
                }
                "video" -> {
                }
                "location" -> {
                }
            }
        }
    }

    private val itemLongClickListener: View.OnLongClickListener = View.OnLongClickListener {
        // The menu is rebuilt on every long press and kept in powerMenu so the item listener can
        // dismiss it later.
        powerMenu = buildItemMenu()
        if (model != null && model!!.isIncoming && powerMenu != null) {
            // Incoming rows shift the menu right by half the row width plus half the menu width;
            // for example, a 600px row and a 200px menu give an x offset of 300 + 100 = 400. The
            // negative y offset raises the menu by its own height.
            powerMenu?.showAsDropDown(itemView, itemView.measuredWidth / 2 + powerMenu!!.contentViewWidth / 2, -powerMenu!!.contentViewHeight)
        } else {
            if (powerMenu != null) {
                powerMenu?.showAsDropDown(itemView, 0, -powerMenu!!.contentViewHeight)
            }
        }

        // Only the model flag changes here; the highlighted background appears on the next bind.
        model?.isSelected = true
        // Returning true consumes the long press, so it does not also trigger a normal click.
        true
    }

    private inner class MenuListener : OnMenuItemClickListener<PowerMenuItem> {
        override fun onItemClick(position: Int, item: PowerMenuItem?) {
            model?.let { message ->
                when (position) {
                    0 -> callbacks?.onDeleteClick(message)
                    1 -> callbacks?.onReplyClick(message)
                    2 -> callbacks?.onForwardClick(message)
                    3 -> callbacks?.onCopyClick(message)
                    4 -> callbacks?.onTranslateClick(message)
                    else -> throw NotImplementedError()
                }
            }
            // Runs even when no model is set, so the menu is always dismissed after a choice.
            model?.isSelected = false
            powerMenu?.dismiss()
        }
    }

}
