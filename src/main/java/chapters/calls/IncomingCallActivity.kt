/*
 * Runs the screen for a ringing SIP call from the Linphone core. The screen is started through
 * launch with the caller's name, and onCreate binds the views and wires the buttons. On every
 * resume, prepareCall takes the first call in the IncomingReceived state from the core, stores it
 * in mCall and labels the call as video or voice. If no such call exists, the screen closes. The
 * accept button answers that call only once, and when the screen is destroyed while the service is
 * running, SIP registration is disabled after a short delay.
 */
package chapters.calls

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CheckableImageButton
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import chapters.calls.mvp.BaseCallPresenter

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.log.L
import com.arellomobile.mvp.presenter.InjectPresenter
import com.app.voipscan.R
import com.melrodor.base.Config

import instruments.MelroDorApplication
import instruments.linphone.isBandwidthConnectionHigh

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.linphone.core.Call
import org.linphone.core.CallParams
import org.linphone.mediastream.Log

import gallarel.SipLinphoneManager

class IncomingCallActivity : BaseCallActivity<BaseCallPresenter>() {

    companion object {
        const val EXTRA_CALLER_NAME = "extra_caller_name"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service, start this
         * screen; without it Android rejects the start from such contexts.
         */
        @JvmStatic
        fun launch(context: Context, callee: String) {
            val intent = Intent(context, IncomingCallActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(EXTRA_CALLER_NAME, callee)
            context.startActivity(intent)
        }

        private val instance: IncomingCallActivity? = null

        fun getInstance(): IncomingCallActivity? = this.instance
    }

    @Inject
    lateinit var config: Config

    private val rvKeysList: RecyclerView by bindView(R.id.rvKeysList)
    private val timerTv: TextView by bindView(R.id.tvTimer)
    private val micButton: CheckableImageButton by bindView(R.id.btnMic)
    private val speakersButton: CheckableImageButton by bindView(R.id.btnSpeakers)
    private val dtmfBtn: CheckableImageButton by bindView(R.id.btnKeyboard)
    private val callStateTv: TextView by bindView(R.id.tvCallState)
    private val btnAcceptCall: View by bindView(R.id.btnAcceptCall)
    private val opponentName: TextView by bindView(R.id.tvPhoneNumber)
    private val opponentAvatar: ImageView by bindView(R.id.userAvatar)

    @InjectPresenter
    override lateinit var presenter: BaseCallPresenter

    /**
     * Hands the injected config to the base class; it is only set once inject() has run in
     * onCreate.
     */
    override val voipConfig get() = config

    /**
     * Makes answer() act only once per ringing call, so a double tap cannot accept twice;
     * prepareCall clears it when it picks up a new ringing call.
     */
    private var alreadyAcceptedOrDeniedCall: Boolean = false

    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    /**
     * These overrides give the base class the views bound here, so its shared call logic drives
     * this layout.
     */
    override val timerTextView get() = timerTv
    override val keysToggleView get() = dtmfBtn
    override val keysListView get() = rvKeysList
    override val callStateTextView get() = callStateTv

    @SuppressLint("RestrictedApi")
    override fun setMicState(enabled: Boolean) {
        this.micButton.isChecked = enabled
    }

    @SuppressLint("RestrictedApi")
    override fun setSpeakerState(enabled: Boolean) {
        this.speakersButton.isChecked = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so config is already assigned while the base
        // class's onCreate runs.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_call)
        initListeners()
        setupViewsForCall(true, getCallee())
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the core each time the screen comes back, so a call that ended while in the
        // background closes the screen.
        prepareCall()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (MelroDorService.isRunning) {
            // After 500 ms, disableRegister runs on an io thread; nothing happens when the service
            // is not running.
            Observable.just(true)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe {
                    SipLinphoneManager.M.disableRegister(this)
                }
        }
    }

    private fun prepareCall() {
        // Null once the manager is destroyed; every later use of core is null-safe.
        val core = SipLinphoneManager.M.lcIfManagerNotDestroyedOrNull

        // An answered call that still runs keeps the screen open
        if (mCall != null && mCall?.state != Call.State.IncomingReceived
                && core?.calls?.contains(mCall) == true) return

        // Past the early return, mCall is either unset, still ringing, or gone from the core, so
        // the search starts over with a fresh accept guard.
        alreadyAcceptedOrDeniedCall = false

        mCall = null

        if (SipLinphoneManager.M.lcIfManagerNotDestroyedOrNull != null) {

            val calls = core?.calls ?: arrayOf()

            // The first ringing call in the core's list wins; with two ringing calls, the second
            // is ignored.
            for (call in calls) {
                if (Call.State.IncomingReceived == call.state) {
                    mCall = call
                    L.e(BaseActivity.TAG, "INCOMING VIDEO ENABLED: ${mCall?.remoteParams?.videoEnabled()}")
                    // A null call or null remote params counts as no video, which gives the
                    // voice-call label.
                    setupForIncomingVideo(mCall?.remoteParams?.videoEnabled() ?: false)
                    break
                }
            }
        }

        // For example, if the caller hung up before resume, no call is ringing and the screen
        // closes.
        if (mCall == null) {
            finish()
        }
    }

    private fun setupForIncomingVideo(incomingVideo: Boolean) {
        if (incomingVideo) {
            callStateTv.setText(R.string.call_state_incoming_video_call)
        } else {
            callStateTv.setText(R.string.call_state_incoming_voice_call)
        }
    }

    private fun answer() {
        if (alreadyAcceptedOrDeniedCall) {
            return
        }

        // The flag is set before accepting, so a failed accept is not retried by a second tap;
        // only the toast is shown.
        alreadyAcceptedOrDeniedCall = true
        val lc = SipLinphoneManager.M.lc
        val params: CallParams? = lc?.createCallParams(mCall)
        // Low-bandwidth mode is on whenever the connection is not judged high.
        val lowBandwidth = !applicationContext.isBandwidthConnectionHigh()

        if (params != null) {
            params.enableLowBandwidth(lowBandwidth)
            // Video is enabled only when the remote side offered it.
            params.enableVideo(mCall?.remoteParams?.videoEnabled() ?: false)
        } else {
            Log.e("Could not create call params for call")
        }

        // The toast appears if params are null, if mCall is null (let yields null, which is not
        // true), or if acceptCallWithParams returns false.
        if (params == null || mCall?.let {
                SipLinphoneManager.M.instance.acceptCallWithParams(it, params)
            } != true) {
            Toast.makeText(this, R.string.error_couldnt_accept_call, Toast.LENGTH_LONG).show()
        }
    }

    private fun getCallee(): String {
        return intent.getStringExtra(EXTRA_CALLER_NAME)
    }

    private fun initListeners() {
        btnAcceptCall.onClick {
            answer()
        }
        findViewById<ImageButton>(R.id.btnFinishCall).onClick {
            // Hangs up first, then closes the screen.
            hangUp()
            finish()
        }
        micButton.setOnClickListener {
            toggleMicro()
        }
        speakersButton.setOnClickListener {
            toggleSpeaker()
        }
        dtmfBtn.setOnClickListener {
            onKeyboardClick()
        }
    }

    override val micBtn: View get() = micButton
    override val speakersBtn: View get() = speakersButton
    override val acceptCallBtn: View get() = btnAcceptCall
    override val userAvatarView: ImageView get() = opponentAvatar
    override val userNameView: TextView get() = opponentName
    /**
     * Looks the view up on each access instead of using a bound delegate.
     */
    override val finishCallBtn: View get() = findViewById<ImageButton>(R.id.btnFinishCall)
}
