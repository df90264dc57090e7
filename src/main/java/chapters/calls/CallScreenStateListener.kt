/*
 * Reacts to call-state changes from the SIP core for a call activity, driving its views,
 * ring-back, presenter ticker and closing. The handling of each state is posted with
 * runOnUiThread. The check for an empty call list at the end runs on the callback's own thread,
 * outside that posted block.
 */
package chapters.calls

import android.os.Handler
import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.log
import com.zaldavio.kutility.log.L
import com.app.voipscan.R
import org.linphone.core.Call
import org.linphone.core.Core
import org.linphone.core.Reason
import gallarel.BaseCoreListener
import gallarel.SipLinphoneManager

class CallScreenStateListener(private val activity: BaseCallActivity<*>): BaseCoreListener() {

    override fun onCallStateChanged(lc: Core?, call: Call?, state: Call.State?, message: String?) {
        activity.runOnUiThread {
            log(" = = = = new call state in call activity -> $state")
            when (state) {
                Call.State.UpdatedByRemote -> {
                    log("call updated by remote => reason: ${call!!.reason}")
                }

                // Error shows a toast only for Declined, Busy, UnsupportedContent and NotFound.
                // Any other reason, or a null call, shows no toast, but the screen still closes
                // and releasePlayer is still called.
                Call.State.Error -> {
                    val reason = call?.errorInfo?.reason
                    when (reason) {
                        Reason.Declined -> activity.toast(activity.getString(R.string.error_call_declined))
                        Reason.Busy -> activity.toast(activity.getString(R.string.error_user_busy))
                        Reason.UnsupportedContent -> activity.toast(activity.getString(R.string.error_incompatible_media))
                        Reason.NotFound -> activity.toast(activity.getString(R.string.error_user_not_found))
                        else -> {}
                    }
                    // The no-argument Handler binds to the current thread's looper. Inside this
                    // block that is the UI thread, so finish runs there 2000 ms later.
                    Handler().postDelayed({activity.finish()}, 2000)
                    log("error in call state -> ${call?.errorInfo?.reason}")
                    activity.releasePlayer()
                }

                // On connection the views switch to in-call mode, the state text changes and the
                // presenter's ticker starts. initVideo runs only when isVideoEnabled accepts the
                // call passed in.
                Call.State.Connected -> {
                    activity.setupViewsForDuringCall()
                    activity.callStateTextView.text = activity.getString(R.string.call_state_oncall)
                    activity.presenter.startTicker()
                    log("connected ...")
                    if (call == activity.mCall) {
                        log("Calling to target ${call?.remoteAddress}")
                    }

                    L.e(BaseActivity.TAG, "Call current video params: ${call?.currentParams?.videoEnabled()}")
                    L.e(BaseActivity.TAG, "Call remote video params: ${call?.remoteParams?.videoEnabled()}")
                    L.e(BaseActivity.TAG, "Call params video params: ${call?.params?.videoEnabled()}")
                    if (activity.isVideoEnabled(call)) { activity.initVideo() }
                }

                // End finishes the screen at once, unlike Error, which waits two seconds.
                Call.State.End -> {
                    activity.finish()
                }

                // The camera switch is applied to the activity's mCall, while the video check uses
                // the call passed to this callback.
                Call.State.StreamsRunning -> {
                    activity.mCall?.enableCamera(activity.isVideoEnabled(call))
                    activity.releasePlayer()
                }

                Call.State.OutgoingProgress -> {
                    activity.callStateTextView.text = activity.getString(R.string.call_state_calling)
                }

                Call.State.OutgoingRinging -> activity.playRingBack()

                else -> {}
            }

        }

        // Close the screen once no calls are left on the core
        SipLinphoneManager.M.lc?.let {
            // A callsNb of zero closes the screen; when lc is null, nothing happens here.
            if (it.callsNb == 0) activity.finish()
        }
    }
}
