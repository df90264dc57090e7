/*
 * Places and updates calls on the SIP manager's core.
 */
package gallarel

import org.linphone.core.Address
import org.linphone.core.Call
import org.linphone.core.CoreException

class CallManager private constructor() {

    companion object {
        private val instance = CallManager()

        @JvmStatic
        fun getInstance(): CallManager = instance
    }

    /**
     * Calls the address with video and low-bandwidth mode as asked. Throws CoreException when no
     * call could be started, for example with a null address or no running core.
     */
    fun inviteAddress(address: Address?, videoEnabled: Boolean, lowBandwidth: Boolean) {
        val lc = SipLinphoneManager.lc ?: throw CoreException("No core to call $address")
        val params = lc.createCallParams(null)
        params.enableVideo(videoEnabled)
        params.enableLowBandwidth(lowBandwidth)
        lc.inviteAddressWithParams(address, params) ?: throw CoreException("Couldn't call $address")
    }

    /**
     * Re-offers the running call with its current settings, for example after a camera change.
     */
    fun updateCall() {
        val lc = SipLinphoneManager.lc ?: return
        val call = lc.currentCall ?: return
        if (call.state != Call.State.StreamsRunning) return
        lc.updateCall(call, null)
    }
}
