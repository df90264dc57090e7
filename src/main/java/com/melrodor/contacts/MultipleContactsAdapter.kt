/*
 * Shows local contacts in a RecyclerView, each row with a name, a formatted phone number and a
 * switch, and keeps track of which contacts are switched on. setItems replaces the backing list
 * and redraws everything. Each bind points the row's switch at its contact, adding it to or
 * removing it from a shared set. checkedContacts reads that set out as a list.
 */
package com.melrodor.contacts

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.zaldavio.kutility.ext.bindView
import com.melrodor.chat.R
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.utils.UiUtils

class MultipleContactsAdapter(
        val context: Context,
        val click: MultipleContactsAdapterListener
) : RecyclerView.Adapter<MultipleContactsAdapter.ContactViewHolder>() {

    /**
     * The set is replaced on every toggle rather than mutated. Membership uses LocalContactDbo
     * equality, so equal contacts share one checked state. setItems never clears it, so checks
     * made before a reload still count.
     */
    private var checkedSet : Set<LocalContactDbo> = emptySet()
    /**
     * Each read builds a new list; Kotlin's set plus keeps insertion order, so contacts come out
     * in the order they were switched on.
     */
    val checkedContacts : List<LocalContactDbo>
        get() = checkedSet.toList()
    private var data: MutableList<LocalContactDbo> = mutableListOf()

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_contact_checkbox, parent, false)
        return ContactViewHolder(view)
    }

    override fun getItemCount() = data.size

    fun setItems(items: List<LocalContactDbo>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView by bindView(R.id.name_text)
        val phone: TextView by bindView(R.id.phone_text)
        val switch: Switch by bindView(R.id.contact_switch)

        private var model : LocalContactDbo? = null

        fun bind(model: LocalContactDbo) {
            this.model = model
            // The listener is attached before isChecked is assigned. Any change event that
            // assignment fires then reaches this row's model, not the contact a recycled holder
            // showed before, and it only re-applies the model's current membership.
            switch.setOnCheckedChangeListener {
                _, checked ->
                checkedSet = if (checked) checkedSet + model else checkedSet - model
            }
            switch.isChecked = model in checkedSet
            name.text = model.name
            phone.text = UiUtils.formatPhoneNumber(model.phone, context)
        }
    }
}
