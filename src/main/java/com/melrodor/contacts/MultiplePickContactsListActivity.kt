/*
 * Runs a two-step picker: the contacts list fragment reports the checked contacts, the activity
 * stores them and pushes a group name fragment, and once a name is set it returns the name and
 * contact ids as its result and finishes. onContactsChecked must run before onGroupNameSet, or the
 * result carries no ids. launchForResult starts it from the fragment when one is given, so the
 * result goes back to that fragment, otherwise to the activity.
 */
package com.melrodor.contacts

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatDelegate
import com.zaldavio.kutility.base.FragmentToolbarActivity
import com.melrodor.db.contacts.LocalContactDbo
import org.jetbrains.anko.intentFor

class MultiplePickContactsListActivity : FragmentToolbarActivity(),
    MultipleContactsListFragment.ContactsPickerListener,
    GroupNameFragment.GroupNameListener {

    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override val fragmentTag = MultipleContactsListFragment::class.java.name

    override fun initViews() {
        super.initViews()
    }

    private var checkedContacts: List<LocalContactDbo>? = null

    override fun onContactsChecked(contacts: List<LocalContactDbo>?) {
        this.checkedContacts = contacts
        addFragment(GroupNameFragment())
    }

    override fun onGroupNameSet(name: String) {
        Intent().apply {
            putExtra(EXTRA_ROOM_NAME, name)
            // Null contacts put a null array under this extra rather than an empty one.
            putExtra(EXTRA_CHECKED_CONTACTS, checkedContacts?.map { it.clientId }?.toTypedArray())
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    companion object {
        @JvmStatic
        fun launchForResult(activity: Activity?, fragment: Fragment? = null, requestCode: Int) {
            if (activity == null) return
            val intent = activity.intentFor<MultiplePickContactsListActivity>()
            if (fragment == null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
