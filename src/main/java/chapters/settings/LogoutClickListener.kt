/*
 * Logout click handler: it asks for confirmation in an agreement dialog and, only in the second
 * callback, tears down the session and restarts at the home screen. The first callback does
 * nothing.
 */
package chapters.settings

import android.content.Context
import android.view.View

import chapters.calls.MelroDorService
import chapters.home.activity.HomeActivity

import com.app.voipscan.R
import com.melrodor.utils.showAgreementDialog

class LogoutClickListener(private val fragment: SettingsFragment) :
        (View) -> Unit {

    override fun invoke(it: View) {
        fragment
                .activity()
                .showAgreementDialog(fragment.getString(R.string.settings_logout_title),
                        fragment.getString(R.string.settings_logout_text),
                        {},
                        {
                            // The background service is stopped first; then stored data and config
                            // are wiped before HomeActivity is launched and this activity is
                            // finished.
                            MelroDorService.stopService(fragment.activity() as Context)
                            fragment.storage.clear()
                            fragment.config.clearData()
                            HomeActivity.launchSingle(fragment.activity() as Context)
                            fragment.activity()
                                    .finish()
                        })
    }
}
