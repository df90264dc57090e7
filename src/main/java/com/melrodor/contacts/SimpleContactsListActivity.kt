/*
 * Hosts the single-contact picker fragment and passes it the chat layout flag from the launch
 * intent. launchForResult always writes that flag, false by default, and starts from the fragment
 * when one is given so the result is delivered there.
 */
package com.melrodor.contacts

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatDelegate
import com.zaldavio.kutility.base.SingleFragmentToolbarActivity
import org.jetbrains.anko.intentFor

class SimpleContactsListActivity : SingleFragmentToolbarActivity() {

    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override val fragmentTag = SimpleContactsListFragment::class.java.name

    override fun initViews() {
        super.initViews()
        // The extras are forced non-null, so starting this activity with no extras at all throws
        // here.
        intent.extras!!.let {
            val newChatLayout = it.getBoolean(EXTRA_CHAT_LAYOUT, false)
            (fragment as SimpleContactsListFragment).newChatLayout = newChatLayout
        }
    }

    companion object {
        @JvmStatic
        fun launchForResult(activity: Activity?, fragment: Fragment? = null, requestCode: Int, chatLayout: Boolean = false) {
            if (activity == null) return
            val intent = activity.intentFor<SimpleContactsListActivity>()
            intent.putExtra(EXTRA_CHAT_LAYOUT, chatLayout)
            if (fragment == null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
