/*
 * Starts the SIP side: the call service creates the SIP manager, which registers the stored
 * account. When the manager already runs, registration can be switched on directly.
 */
package instruments.linphone

import android.content.Context
import chapters.calls.MelroDorService
import gallarel.SipLinphoneManager

fun startSipAndAuth(context: Context, register: Boolean) {
    if (register && SipLinphoneManager.isInstantiated) {
        SipLinphoneManager.enableRegister(context)
    }
    if (!MelroDorService.isRunning) {
        MelroDorService.startService(context)
    }
}
