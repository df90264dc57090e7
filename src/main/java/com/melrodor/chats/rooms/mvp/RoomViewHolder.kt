/*
 * Binds a RoomViewModel to the row's views on each bind call, setting every view it touches in
 * both branches so nothing from an earlier bind remains. The last message line is chosen in a
 * fixed order: typing, then search result text, then no message, then a label by media type.
 * Delivery ticks appear only for messages sent by the configured client id. Clicks, long clicks
 * and avatar taps are forwarded with the current model to the attached callbacks, if any.
 */
package com.melrodor.chats.rooms.mvp

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaldavio.kutility.base.BaseViewHolder
import com.zaldavio.kutility.ext.bindView
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.chats.rooms.mvp.models.MessageType
import com.melrodor.db.RoomType
import com.melrodor.image.GlideApp
import com.melrodor.utils.TimeUtils

// One row of the rooms list: avatar with online mark, name, last message (or typing), time,
// delivery ticks of an own last message and the unread badge.
class RoomViewHolder(view: View) : BaseViewHolder<RoomViewModel, RoomsListAdapterCallback>(view) {

    private val avatar: ImageView by bindView(R.id.dialog_avatar)
    private val onlineMark: View by bindView(R.id.dialog_online_mark)
    private val name: TextView by bindView(R.id.dialog_name)
    private val lastMessage: TextView by bindView(R.id.dialog_last_message)
    private val time: TextView by bindView(R.id.dialog_time)
    private val checkMark: ImageView by bindView(R.id.dialog_check_mark)
    private val unread: TextView by bindView(R.id.dialog_unread)

    override fun bind() {
        val context = itemView.context
        // Selected rows get the divider color; others are set back to transparent, which clears
        // the highlight when a previously selected row is rebound.
        itemView.setBackgroundColor(context.resources.getColor(
                if (model.isSelected) R.color.divider else android.R.color.transparent))

        name.text = model.roomName ?: ""
        bindAvatar()
        // The online mark shows only for private rooms, so a group room with isOnline true still
        // hides it.
        onlineMark.visibility = if (model.type == RoomType.PRIVATE && model.isOnline) View.VISIBLE else View.GONE

        val message = model.lastMessage
        // Order matters: typing wins over everything, so a search row whose user is typing shows
        // the typing text, and search rows show their description even when they have a last
        // message.
        lastMessage.text = when {
            model.typing -> context.getString(R.string.dialog_user_is_typing)
            model.findResult -> model.text ?: ""
            message == null -> ""
            else -> when (message.type) {
                // Media types show a fixed label instead of the message body; any other type shows
                // message.message.
                MessageType.IMAGE -> context.getString(R.string.room_last_message_image)
                MessageType.VIDEO -> context.getString(R.string.room_last_message_video)
                MessageType.AUDIO -> context.getString(R.string.room_last_message_audio)
                MessageType.FILE -> context.getString(R.string.room_last_message_file)
                MessageType.LOCATION -> context.getString(R.string.room_last_message_location)
                MessageType.STICKER -> context.getString(R.string.room_last_message_sticker)
                else -> message.message
            }
        }
        // Time comes from the last message even while typing or search text is shown; with no
        // message the field is cleared.
        time.text = if (message != null) TimeUtils.formatLastMessageTime(context, message.createdAt) else ""

        val mark = when {
            // Ticks apply only to messages sent by this client: a message from anyone else, or no
            // message, gives no mark.
            message == null || message.from != Config.instance.clientId -> null
            // Read shows the double check, delivered and new both show a single check, and any
            // other status shows nothing.
            message.status == MessageStatus.STATUS_READ -> R.drawable.ic_check_all
            message.status == MessageStatus.STATUS_DELIVERED || message.status == MessageStatus.STATUS_NEW -> R.drawable.ic_check
            else -> null
        }
        if (mark != null) {
            checkMark.visibility = View.VISIBLE
            checkMark.setImageResource(mark)
        } else {
            checkMark.visibility = View.GONE
        }

        // Zero or negative counts hide the badge; an unread count of 3 shows "3".
        if (model.unread > 0) {
            unread.visibility = View.VISIBLE
            unread.text = model.unread.toString()
        } else {
            unread.visibility = View.GONE
        }

        // Listeners are set on every bind and read model when fired, so they report the room bound
        // at click time.
        itemView.setOnClickListener { callbacks?.onRoomClick(model) }
        itemView.setOnLongClickListener {
            callbacks?.onRoomLongClick(model)
            // Returning true consumes the long press, so a normal click is not also delivered.
            true
        }
        avatar.setOnClickListener { callbacks?.onAvatarClick(model) }
    }

    private fun bindAvatar() {
        val url = model.avatar
        // A null or empty avatar URL skips the image loader and picks a local icon by room type.
        if (!url.isNullOrEmpty()) {
            // Loads without animation, showing the person icon until the image arrives.
            GlideApp.with(itemView.context)
                    .load(url)
                    .placeholder(R.drawable.ic_person)
                    .dontAnimate()
                    .into(avatar)
        } else {
            // Only group rooms get the group icon; private rooms and any other type get the person
            // icon.
            avatar.setImageResource(if (model.type == RoomType.GROUP) R.drawable.ic_create_group else R.drawable.ic_person)
        }
    }
}
