/*
 * Turns the SIP keep-alive packets on while the screen is on and off while it is off.
 */
package gallarel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class KeepAliveReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val lc = SipLinphoneManager.lcIfManagerNotDestroyedOrNull ?: return
        when (intent?.action) {
            Intent.ACTION_SCREEN_ON -> lc.enableKeepAlive(true)
            Intent.ACTION_SCREEN_OFF -> lc.enableKeepAlive(false)
        }
    }
}
