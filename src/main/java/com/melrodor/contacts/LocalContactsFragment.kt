/*
 * Contacts screen that handles the row actions from LocalContactClick. Voice and video calls pass
 * the phone number to Config's call listener once permissions are held; otherwise a snackbar is
 * shown. The share action opens an SMS invite, a message opens the chat screen, and a row tap
 * opens contact details through Config's user resolver.
 */
package com.melrodor.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zaldavio.kutility.permission.PermissionCallback
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.db.contacts.LocalContactDbo

class LocalContactsFragment: BaseContactsFragment(), PermissionCallback, ContactListView, LocalContactClick {

    companion object {

        @JvmStatic
        fun newInstance(): LocalContactsFragment {
            val args = Bundle()
            val fragment = LocalContactsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCallClick(contact: LocalContactDbo) {
        if (hasPermissions) {
            // An empty number goes to cannotMakeCall, so the listener never receives an empty
            // string to dial.
            if (contact.phone.isEmpty()) {
                Config.instance.callListener?.cannotMakeCall()
            } else {
                Config.instance.callListener?.makeCall(contact.phone)
            }
        } else {
            showSnackBar(R.string.err_no_permission)
        }
    }

    override fun onVideoCallClick(contact: LocalContactDbo) {
        if (hasPermissions) {
            if (contact.phone.isEmpty()) {
                Config.instance.callListener?.cannotMakeCall()
            } else {
                Config.instance.callListener?.makeVideoCall(contact.phone)
            }
        } else {
            showSnackBar(R.string.err_no_permission)
        }
    }

    override fun onContactClick(contact: LocalContactDbo) {
        // The details screen is opened with the fragment's host cast to Activity.
        Config.instance.userResolver.openContactDetailsScreen(activity() as Activity, contact)
    }

    override fun onShareClick(contact: LocalContactDbo) {
        contact.phone?.let {
            val sendIntent = Intent(Intent.ACTION_VIEW)
            // The sms: URI puts the number in the recipient field, and the sms_body extra fills in
            // the invite text.
            sendIntent.data = Uri.parse("sms:$it")
            sendIntent.putExtra("sms_body", resources.getString(R.string.local_contact_share_text))
            startActivity(sendIntent)
        }
    }

    override fun onMessageClick(contact: LocalContactDbo) {
        ChatHistoryActivity.launchDialog(activity() as Context, contact)
        // Applied right after the chat screen starts, so that move slides in from the right.
        activity().overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }
}
