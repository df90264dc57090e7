/*
 * Picks one contact and returns it to the host activity as its result, then finishes that
 * activity. If newChatLayout is set before the view is created, the screen is retitled,
 * setOnlyMelrodorView is called and voip is turned on in the search watcher.
 */
package com.melrodor.contacts

import android.app.Activity
import android.content.Intent
import com.zaldavio.kutility.ext.setTitle
import com.zaldavio.kutility.permission.PermissionCallback
import com.melrodor.chat.R
import com.melrodor.db.contacts.LocalContactDbo

class SimpleContactsListFragment : BaseContactsFragment(), PermissionCallback, LocalContactClick, ContactListView {

    var newChatLayout = false

    override fun afterCreateView() {
        super.afterCreateView()
        if (newChatLayout) {
            setTitle(getString(R.string.activity_title_chose_contact))
            setOnlyMelrodorView()
            searchTextWatcher.setVoip(true)
        }
    }

    override fun onContactClick(contact: LocalContactDbo) {
        val intentData = Intent().apply {
            putExtra(EXTRA_PHONE, contact.phone)
            putExtra(EXTRA_CLIENT_ID, contact.clientId)
            putExtra(EXTRA_ROOM_NAME, contact.name.toString())
            // A one-element id array under the same key the multiple picker uses, so a caller can
            // read either result the same way.
            putExtra(EXTRA_CHECKED_CONTACTS, Array(1, { contact.clientId }))
        }
        activity().setResult(Activity.RESULT_OK, intentData)
        activity().finish()
    }

    override fun contactListLoaded(contacts: List<LocalContactDbo>) {
        phoneContactsAdapter.contactPicker(true)
        super.contactListLoaded(contacts)
    }
}
