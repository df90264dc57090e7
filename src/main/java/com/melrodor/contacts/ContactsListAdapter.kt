/*
 * Binds contact rows in one of two modes. In list mode, rows for contacts with a clientId show
 * message, call and video buttons, and other rows show an invite button; every button and the row
 * forward to the LocalContactClick. In picker mode, all buttons are hidden and only the row click
 * is wired. The avatar is shown only for contacts with a clientId, and a view tag records the
 * loaded URL to avoid reloading it.
 */
package com.melrodor.contacts

import android.content.Context
import android.view.View
import com.melrodor.chat.R
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.image.GlideApp
import com.melrodor.utils.UiUtils

class ContactsListAdapter(context: Context, click: LocalContactClick) : ContactsAdapter(context, click) {

    private var isPicker: Boolean = false

    /**
     * Does not notify the adapter, so only rows bound after this call use the new mode.
     */
    fun contactPicker(isPicking: Boolean) {
        this.isPicker = isPicking
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        getItem(position)?.let { item ->
            holder.name.text = item.name
            holder.phone.text = UiUtils.formatPhoneNumber(item.phone, context)

            if (!isPicker) {
                // INVISIBLE keeps the hidden buttons' layout space; picker mode below uses GONE,
                // which removes it.
                holder.messageBtn.visibility = if (item.clientId != null) View.VISIBLE else View.INVISIBLE
                holder.callBtn.visibility = if (item.clientId != null) View.VISIBLE else View.INVISIBLE
                holder.videoBtn.visibility = if (item.clientId != null) View.VISIBLE else View.INVISIBLE
                holder.inviteBtn.visibility = if (item.clientId == null) View.VISIBLE else View.INVISIBLE
                holder.callBtn.setOnClickListener { click.onCallClick(item) }
                holder.messageBtn.setOnClickListener { click.onMessageClick(item) }
                holder.inviteBtn.setOnClickListener { click.onShareClick(item) }
                holder.itemView.setOnClickListener { click.onContactClick(item) }
                holder.videoBtn.setOnClickListener { click.onVideoCallClick(item) }
            } else {
                holder.messageBtn.visibility = View.GONE
                holder.callBtn.visibility = View.GONE
                holder.videoBtn.visibility = View.GONE
                holder.inviteBtn.visibility = View.GONE
                // In picker mode, selecting a row is the only action left.
                holder.itemView.setOnClickListener { click.onContactClick(item) }
            }

            if (item.clientId != null) {
                holder.avatar.visibility = View.VISIBLE
                // The placeholder case also clears the URL tag, so a recycled view that later gets
                // a contact with an avatar URL fails the tag check and loads it.
                if (item.avatar.isNullOrEmpty()) {
                    holder.avatar.setImageResource(R.drawable.ic_person)
                    holder.avatar.setTag(R.id.tag_avatar_url, null)
                } else if (holder.avatar.getTag(R.id.tag_avatar_url)  != item.avatar) {
                    // only reload when the view does not already show this url
                    GlideApp.with(context)
                            .load(item.avatar)
                            .into(holder.avatar)
                    holder.avatar.setTag(R.id.tag_avatar_url, item.avatar)
                }
            } else {
                // Unregistered contacts get no avatar, and the tag is left as it was.
                holder.avatar.visibility = View.GONE
            }

        }
    }

}
