package com.melrodor.contacts

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

class ContactsSearchTextWatcher(val presenter: ContactListPresenter, val context: Context?) : TextWatcher {

    private var isVoip = false

    fun setVoip(voip: Boolean) { isVoip = voip }

    override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
        val q = p0?.toString() ?: ""
        if (q.isEmpty()) {
            presenter.getContacts(null)
        } else {
            presenter.findContacts(q, isVoip)
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
    }

}
