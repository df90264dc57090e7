/*
 * Handles the hook event of desk phones: lifting the handset routes call audio to the earpiece,
 * putting it back routes it to the speaker.
 */
package gallarel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HookReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!SipLinphoneManager.isInstantiated) return
        val hookOff = intent?.getBooleanExtra("hookoff", false) ?: return
        if (hookOff) {
            SipLinphoneManager.instance.routeAudioToReceiver()
        } else {
            SipLinphoneManager.instance.routeAudioToSpeaker()
        }
    }
}
