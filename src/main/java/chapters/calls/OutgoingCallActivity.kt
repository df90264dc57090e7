/*
 * Places an outgoing call from a screen started by one of two companion launch methods, which put
 * a phone string or a ContactModel, plus a video flag, into the Intent. onCreate injects
 * dependencies before the superclass runs, fills the views with the number read from the Intent,
 * wires button clicks to the toggle and hang-up helpers, and then schedules the dial on
 * callHandler. The posted Runnable reads the number through the lazy phoneAddress. onDestroy
 * clears any post still pending, so no dial starts after the screen is gone.
 */
package chapters.calls

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.CheckableImageButton
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import chapters.calls.mvp.BaseCallPresenter

import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.metrica.OutgoingCallApp
import com.zaldavio.kutility.metrica.OutgoingCallEvent
import com.zaldavio.kutility.metrica.OutgoingCallPhone
import com.zaldavio.kutility.metrica.StatHelper
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.melrodor.base.Config
import com.melrodor.utils.UiUtils

import instruments.MelroDorApplication

import javax.inject.Inject

import models.ContactModel

import org.linphone.core.CoreException

import gallarel.SipLinphoneManager

/**
 * Screen that indicates a call to a phone is being made
 */
class OutgoingCallActivity: BaseCallActivity<BaseCallPresenter>() {
    @InjectPresenter
    override lateinit var presenter: BaseCallPresenter

    @Inject
    lateinit var config: Config

    /**
     * Must run before super.onCreate so that config, and voipConfig which returns it, is set
     * before the base class can read it; reading the lateinit field earlier would throw.
     */
    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    override val voipConfig: Config
        get() = config

    /**
     * Resolved on first access, normally inside the posted Runnable, using the same lookup as
     * fetchPhoneFromIntent; an empty string means no number was found and makes the Runnable skip
     * dialling.
     */
    private val phoneAddress: String by lazy {
        fetchPhoneFromIntent()
    }


    /**
     * Set from the Intent in newOutgoingCall; it stays false for the ContactModel launch, which
     * never stores the extra.
     */
    private var videoEnabled = false

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so the delayed dial runs on the UI thread.
     */
    private val callHandler = Handler()

    private val rvKeysList: RecyclerView by bindView(R.id.rvKeysList)
    override val callStateTextView: TextView by bindView(R.id.tvCallState)
    override val timerTextView: TextView by bindView(R.id.tvTimer)
    private val micButton: CheckableImageButton by bindView(R.id.btnMic)
    private val speakersButton: CheckableImageButton by bindView(R.id.btnSpeakers)
    override val keysToggleView: CheckableImageButton by bindView(R.id.btnKeyboard)
    override val keysListView: RecyclerView
        get() = rvKeysList

    @SuppressLint("RestrictedApi")
    override fun setMicState(enabled: Boolean) {
        micButton.isChecked = enabled
    }

    @SuppressLint("RestrictedApi")
    override fun setSpeakerState(enabled: Boolean) {
        speakersButton.isChecked = enabled
    }
    override val micBtn: View
        get() = micButton
    override val speakersBtn: View
        get() = speakersButton
    override val acceptCallBtn: View
        get() = btnAcceptCall
    override val userAvatarView: ImageView by bindView(R.id.userAvatar)
    override val userNameView: TextView by bindView(R.id.tvPhoneNumber)
    private val btnFinishCall: View by bindView(R.id.btnFinishCall)
    override val finishCallBtn: View
        get() = btnFinishCall
    private val btnAcceptCall: View by bindView(R.id.btnAcceptCall)
    private val callState: TextView by bindView(R.id.tvCallState)

    companion object {
        private val TAG = OutgoingCallActivity::class.java.simpleName

        // Extra keys shared by both launch methods and by fetchPhoneFromIntent.
        private const val PHONE = "Phone"
        private const val ADDRESS = "Contact_ADDRESS"
        private const val VIDEO_ENABLED = "video_enabled"

        // Trims the number with UiUtils before storing it and adds FLAG_ACTIVITY_NEW_TASK so the
        // screen can start from a Context that is not an Activity; the stats event is sent after
        // startActivity returns.
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, phoneNum: String, videoEnabled: Boolean = false) {
            val intent = Intent(context, OutgoingCallActivity::class.java)
            intent.putExtra(PHONE, UiUtils.trimNumber(phoneNum))
            intent.putExtra(VIDEO_ENABLED, videoEnabled)
            intent.flags = intent.flags + Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            StatHelper.sendEvent(OutgoingCallPhone(context))
        }

        // Stores both the ContactModel and its numberCallTo; fetchPhoneFromIntent prefers the
        // contact's numberOfSubscriber and uses numberCallTo only when that is null or empty.
        @JvmStatic
        fun launch(context: Context, contactAddress: ContactModel) {
            val intent = Intent(context, OutgoingCallActivity::class.java)
            intent.putExtra(ADDRESS, contactAddress)
            intent.putExtra(PHONE, contactAddress.numberCallTo)
            context.startActivity(intent)
            StatHelper.sendEvent(OutgoingCallApp(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_call)
        // The number is looked up directly here, without touching phoneAddress.
        setupViewsForCall(false, fetchPhoneFromIntent())

        callState.text = getString(R.string.call_state_waiting)

        initListeners()
        newOutgoingCall()
        StatHelper.sendEvent(OutgoingCallEvent(this))
    }

    override fun onDestroy() {
        // Drops a dial Runnable still waiting in callHandler before the hang-up is reported and
        // the base class tears down.
        callHandler.removeCallbacksAndMessages(null)
        reportHangUpEvent()
        super.onDestroy()
        SipLinphoneManager.M.disableRegister(this)

    }

    private fun initListeners() {
        btnFinishCall.onClick {
            onHangUpClick()
        }

        micButton.setOnClickListener {
            toggleMicro()
        }

        speakersButton.setOnClickListener {
            toggleSpeaker()
        }

        keysToggleView.setOnClickListener {
            onKeyboardClick()
        }
    }


    private fun onHangUpClick() {
        // finish after hangUp ends the activity, which then runs onDestroy.
        hangUp()
        finish()
    }

    private fun fetchPhoneFromIntent(): String {
        val contact: ContactModel? = intent.getSerializableExtra(ADDRESS) as? ContactModel
        // Example: a contact whose numberOfSubscriber is empty, with PHONE set to "123", yields
        // "123"; with neither value present the function returns an empty string.
        val result = contact?.numberOfSubscriber?.takeIf { it.isNotEmpty() } ?: intent.getStringExtra(PHONE)
        return result ?: ""
    }

    private fun newOutgoingCall() {
        L.e(TAG, "NEW OUTGOING CALL")
        // Waits 0 ms when isInstantiated is true and 1000 ms otherwise before running the dial.
        videoEnabled = intent.getBooleanExtra(VIDEO_ENABLED, false)

        val r = Runnable {
            try {
                // Returns early, leaving mCall unchanged, when acceptCallIfIncomingPending returns
                // true or no number was resolved.
                if (SipLinphoneManager.M.instance.acceptCallIfIncomingPending()
                        || phoneAddress.isEmpty()) {
                    return@Runnable
                }
                SipLinphoneManager.M.instance.newOutgoingCall(phoneAddress, "SOmeNAMe", videoEnabled)
                // If lc is null, the safe call sets mCall to null.
                mCall = SipLinphoneManager.M.lc?.currentCall
            } catch (e: CoreException) {
                    // A CoreException from dialling ends the call and shows a toast naming the
                    // address that was tried.
                    SipLinphoneManager.M.instance.terminateCall()
                    onWrongDestinationAddress()
            } catch (e: RuntimeException) {
                L.e(TAG, "Manager is not created\n" + e.message)
            }
        }

        // Give the SIP manager time to start if it is not running yet
        callHandler.postDelayed(r, if (SipLinphoneManager.M.isInstantiated) 0L else 1000L)
    }

    /**
     * phoneAddress is already resolved here, because the Runnable read it before dialling.
     */
    private fun onWrongDestinationAddress() {
        val message = String.format(resources.getString(R.string.err_message_header), phoneAddress)
        Toast
                .makeText(this, message, Toast.LENGTH_LONG)
                .show()
    }
}
