/*
 * Once a call's streams are running, passes the stored isSpeakerEnabled flag back to
 * enableSpeaker, so the audio route is set to the saved choice. Every state is first passed to the
 * base listener.
 */
package chapters.calls

import com.zaldavio.kutility.ext.log
import org.linphone.core.Call
import org.linphone.core.Core
import gallarel.BaseCoreListener
import gallarel.SipLinphoneManager

class SpeakerReapplyListener: BaseCoreListener(){
    override fun onCallStateChanged(lc: Core?, call: Call?, callState: Call.State?, message: String?) {
        super.onCallStateChanged(lc, call, callState, message)
        if (callState == Call.State.StreamsRunning) {
            log("Call activity - - - stream is running")
            SipLinphoneManager.M.instance.enableSpeaker(SipLinphoneManager.M.instance.isSpeakerEnabled)
        }
    }


}
