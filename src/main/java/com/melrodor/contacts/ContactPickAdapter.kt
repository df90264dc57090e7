/*
 * Binds contact rows for picking. Each row shows only the name and a formatted phone number, with
 * the message, call and invite buttons hidden. Tapping anywhere on the row hands the contact to
 * the click callback.
 */
package com.melrodor.contacts

import android.content.Context
import android.view.View

import com.melrodor.utils.UiUtils

class ContactPickAdapter(context: Context, click:LocalContactClick)
    : ContactsAdapter(context, click) {

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val localContact = getItem(position)
        // A null item gets no text and no click listener.
        if(localContact != null) {
            holder.name.text = localContact.name
            holder.phone.text = UiUtils.formatPhoneNumber(localContact.phone, context)
            holder.messageBtn.visibility = View.GONE
            holder.callBtn.visibility = View.GONE
            holder.inviteBtn.visibility = View.GONE

            holder.itemView.setOnClickListener {
                click.onContactClick(localContact)
            }
        }
    }
}
