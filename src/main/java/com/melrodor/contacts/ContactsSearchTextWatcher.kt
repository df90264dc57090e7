/*
 * Text watcher that sends each edit of the search field to the presenter, listing all contacts
 * when the text is empty and searching otherwise.
 */
package com.melrodor.contacts

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

class ContactsSearchTextWatcher(val presenter: ContactListPresenter, val context: Context?) : TextWatcher {

    private var isVoip = false

    fun setVoip(voip: Boolean) { isVoip = voip }

    /**
     * Null text counts as empty. Each non-empty query passes the isVoip value set at that moment.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val query = text?.toString() ?: ""
        if (query.isEmpty()) {
            presenter.getContacts(null)
        } else {
            presenter.findContacts(query, isVoip)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

}
