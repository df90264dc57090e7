/*
 * Maps bottom-bar tab selections to home-screen fragments. Each known tab id asks the activity to
 * build the matching MainScreenFragments fragment and then to install it. The contacts and
 * settings tabs also send an analytics event first.
 */
package chapters.home.activity

import com.zaldavio.kutility.metrica.PhoneBookOpenEvent
import com.zaldavio.kutility.metrica.SettingsOpenEvent
import com.zaldavio.kutility.metrica.StatHelper
import com.app.voipscan.R
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.OnTabSelectListener
import instruments.enums.MainScreenFragments

internal class TabSelectListener(private val bar: BottomBar, private val activity: HomeActivity) : OnTabSelectListener {
    override fun onTabSelected(tabId: Int) {
        when (tabId) {
            R.id.mbContacts -> {
                // The event takes the bar's context and is sent before the fragment is created and
                // set.
                StatHelper.sendEvent(PhoneBookOpenEvent(bar.context))
                activity.setFragment(activity.createFragment(MainScreenFragments.CONTACTS))
            }

            R.id.mbChats -> {
                activity.setFragment(activity.createFragment(MainScreenFragments.CHATS))
            }

            R.id.mbHistory -> {
                activity.setFragment(activity.createFragment(MainScreenFragments.HISTORY))
            }

            R.id.mbKeys -> {
                activity.setFragment(activity.createFragment(MainScreenFragments.KEYS))
            }

            R.id.mbSettings -> {
                StatHelper.sendEvent(SettingsOpenEvent(bar.context))
                activity.setFragment(activity.createFragment(MainScreenFragments.SETTINGS))
            }
        }
        // Every id except mbChats refreshes the unread counter through the presenter, including
        // ids that match no branch above; for example, selecting mbKeys installs the KEYS fragment
        // and then refreshes the counter.
        if (tabId != R.id.mbChats) {
            activity.presenter.updateUnreadCounter()
        }
    }
}
