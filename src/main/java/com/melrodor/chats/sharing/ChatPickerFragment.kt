/*
 * Reuses the shared contacts list as a picker limited to melrodor contacts. Tapping a contact
 * sends its phone, client id and name back to the hosting activity as an OK result, then closes
 * that activity.
 */
package com.melrodor.chats.sharing

import android.app.Activity
import android.content.Intent

import com.zaldavio.kutility.ext.setTitle
import com.zaldavio.kutility.permission.PermissionCallback
import com.melrodor.chat.R
import com.melrodor.contacts.BaseContactsFragment
import com.melrodor.contacts.ContactListView
import com.melrodor.contacts.EXTRA_CHECKED_CONTACTS
import com.melrodor.contacts.EXTRA_CLIENT_ID
import com.melrodor.contacts.EXTRA_PHONE
import com.melrodor.contacts.EXTRA_ROOM_NAME
import com.melrodor.contacts.LocalContactClick
import com.melrodor.db.contacts.LocalContactDbo

class ChatPickerFragment : BaseContactsFragment(), PermissionCallback, LocalContactClick, ContactListView {

    companion object {
        val TAG = "ChatPickerFragment"

        fun newInstance(): ChatPickerFragment {
            return ChatPickerFragment()
        }
    }

    override fun getActivityTitle() = R.string.activity_title_chose_contact

    override fun afterCreateView() {
        super.afterCreateView()

        setTitle(getString(R.string.activity_title_chose_contact))

        setOnlyMelrodorView()
        searchTextWatcher.setVoip(true)
    }

    /**
     * The checked-contacts extra holds a one-element array with the same client id, so a caller
     * that reads a list of selected contacts gets just this one.
     */
    override fun onContactClick(contact: LocalContactDbo) {
        val activity = activity()
        val result = Intent().apply {
            putExtra(EXTRA_PHONE, contact.phone)
            putExtra(EXTRA_CLIENT_ID, contact.clientId)
            putExtra(EXTRA_ROOM_NAME, contact.name.toString())
            putExtra(EXTRA_CHECKED_CONTACTS, arrayOf(contact.clientId))
        }
        activity.setResult(Activity.RESULT_OK, result)
        activity().finish()
    }


    override fun contactListLoaded(contacts: List<LocalContactDbo>) {
        // Switches the adapter into picker mode before the base class fills it with the loaded
        // contacts.
        phoneContactsAdapter.contactPicker(true)
        super.contactListLoaded(contacts)
    }

}
