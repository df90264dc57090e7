/*
 * Drives the call screen: it sends keepalives that hold the SIP service open, ends calls, runs the
 * duration ticker, toggles microphone and speaker, and resolves the caller's contact for display.
 * Call control goes straight to the shared manager M and its core, while results reach the view
 * through viewState on the main thread. Each Rx subscription is passed to connect, and onDestroy
 * calls stopAll.
 */
package chapters.calls.mvp

import android.content.Context
import android.media.AudioManager

import chapters.calls.VoipServiceKeepAlive

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.ext.log
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.metrica.CallDurationEvent
import com.zaldavio.kutility.metrica.StatHelper
import com.arellomobile.mvp.InjectViewState
import com.melrodor.base.Config

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.linphone.core.Call
import org.linphone.core.Core
import org.linphone.core.CoreListener
import org.linphone.core.Reason

import gallarel.SipLinphoneManager.M

@InjectViewState
class BaseCallPresenter : BasePresenter<BaseCallView>() {

    private var coreListener: CoreListener? = null
    /**
     * Local toggle state that starts unmuted and with the speaker off; it is never read back from
     * the core, so it assumes the call begins with the mic on and audio on the earpiece.
     */
    private var isMicMuted: Boolean = false
    private var isSpeakerEnabled: Boolean = false

    fun init() {
        // Every three seconds, shorter than the service watchdog's ten-second wait, so several
        // keepalives land in each wait; errors are dropped.
        val disc = Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    L.d("SipService", "Sending keep alive")
                    EventBus.getDefault().post(VoipServiceKeepAlive())
                }, {

                })
        connect(disc)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAll()

    }

    fun hangUp() {
        val lc: Core? = M.lc
        val currentCall: Call? = lc?.currentCall

        if (lc != null) {
            // Picks one action: a ringing incoming call is declined, any other current call is
            // ended, otherwise an active conference is ended, otherwise every call the core holds.
            if (currentCall?.state == Call.State.IncomingReceived)
                M.instance.declineCall(Reason.Declined)
            else if (currentCall != null) lc.terminateCall(currentCall)
            else if (lc.isInConference) lc.terminateConference()
            else
                lc.terminateAllCalls()
        }
    }

    fun startTicker() {
        // Emits 0, 1, 2… each second from subscription; for example 125 maps to 2 minutes 5
        // seconds. doOnTerminate runs on error or completion, not on disposal, and an interval
        // never completes.
        val disc = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map { it / 60 to it % 60 }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    viewState.setTimerVisibility(true)
                }
                .doOnTerminate {
                    viewState.setTimerVisibility(false)
                }
                .subscribe({
                    viewState.updateTicker(it.first, it.second)
                }, {
                    it.printStackTrace()
                })
        connect(disc)
    }

    fun toggleMic() {
        val lc: Core? = M.lc
        // isMicMuted is the inverse of what enableMic receives, and the view gets the muted flag.
        isMicMuted = !isMicMuted;
        lc?.enableMic(!isMicMuted);
        viewState.setMicState(isMicMuted)
        log("toggle micro... curr state ->>  ${if (isMicMuted) "enabled" else "disabled"} ")
    }

    fun toggleSpeaker(audiomanager: AudioManager) {
        // Sets both the platform speakerphone and the manager's speaker flag before rerouting, so
        // the two agree.
        isSpeakerEnabled = !isSpeakerEnabled
        audiomanager.isSpeakerphoneOn = isSpeakerEnabled
        M.instance.enableSpeaker(isSpeakerEnabled)
        if (isSpeakerEnabled) {
            M.instance.routeAudioToSpeaker()
        } else {
            log("Toggle speaker off, routing back to earpiece")
            M.instance.routeAudioToReceiver()
        }
        viewState.setSpeakerState(isSpeakerEnabled)
        log("toggle Speakers... curr state ->>  ${if (isSpeakerEnabled) "enabled" else "disabled"} ")
        log(" = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =")
    }

    fun reportCallEvent(context: Context, duration: Int) {
        val event = CallDurationEvent(context, duration)
        StatHelper.sendEvent(event)
    }

    fun loadUserDataByClientId(config: Config, clientId: String) {
        // Any error reports the failure to the view without logging it.
        val disc = config.contactUtils.resolveContact(clientId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.setUserInfo(it);
                }, {
                    viewState.onUserIdResolveFailed()
                })
        connect(disc)
    }

    fun resolveUserByPhone(config: Config, phone: String) {
        // Looks the contact up locally by phone, then resolves its client id remotely; a null
        // client id throws inside flatMap and, like any other failure, ends in
        // onUserPhoneResolveFailed.
        val disc = config.contactUtils.resolveContactLocalByPhone(phone)
                .flatMap { config.contactUtils.resolveContact(it.clientId!!, true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.setUserInfo(it)
                }, {
                    L.e(BaseActivity.TAG, "Failed to load contact info for: $phone. ${it.message}")
                    viewState.onUserPhoneResolveFailed(phone)
                })
        connect(disc)
    }

    companion object {
        const val TAG = " BaseCallPresenter"
    }

}
