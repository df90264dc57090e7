/*
 * Base RecyclerView adapter that keeps an in-memory list of local contacts and creates rows from
 * the phone-contact item layout. Subclasses supply onBindViewHolder and read rows through getItem.
 * Items arrive through setItems or addItem, and each of these notifies the view of the change.
 */
package com.melrodor.contacts

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.db.contacts.LocalContactDbo

abstract class ContactsAdapter(val context: Context, val click: LocalContactClick) : RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

    /**
     * Backing list for every position; getItemCount reads its size.
     */
    private var data: MutableList<LocalContactDbo>? = ArrayList()

    /**
     * Appends to the current rows rather than replacing them, so callers wanting a fresh list call
     * clear first.
     */
    fun setItems(items: List<LocalContactDbo>) {
        data?.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        data?.clear()
    }

    /**
     * The inserted position is the new last index: with two rows present, adding one makes size 3
     * and notifies position 2.
     */
    fun addItem(item: LocalContactDbo) {
        data?.add(item)
        notifyItemInserted((data?.size ?: 1) - 1)
    }

    /**
     * Uses List.get, so a position outside 0 until getItemCount throws.
     */
    protected fun getItem(position: Int): LocalContactDbo? {
        return data?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_phone_contacts, parent, false)
        return ContactViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }


    /**
     * Holds the row's text, button and avatar views, looked up by id within itemView.
     */
    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val name: TextView by bindView(R.id.name_text)
        val phone: TextView by bindView(R.id.phone_text)
        val messageBtn: View by bindView(R.id.contacts_button_message_view)
        val callBtn: View by bindView(R.id.contacts_button_call_view)
        val inviteBtn: View by bindView(R.id.contacts_button_invite_view)
        val videoBtn: View by bindView(R.id.contacts_button_video_view)
        val avatar: ImageView by bindView(R.id.contact_avatar)
    }
}
