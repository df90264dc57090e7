/*
 * Base screen for a SIP call that subclasses complete by supplying the concrete views, config and
 * presenter. User actions such as mic, speaker and hang-up go to the presenter, and the presenter
 * calls back through the view interface to fill in the caller's name, avatar and timer. onCreate
 * sets things up in a fixed order: event bus registration, lock-screen window flags, proximity
 * sensor, SIP start, Linphone core listeners, then presenter.init(). Core listeners are added in
 * onCreate, on every LinphoneStartedEvent and in onResume, and they are removed in onPause. A
 * proximity wake lock blanks the screen when something is near the sensor; it and the ring-back
 * player are released in onDestroy.
 */
package chapters.calls

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.support.design.widget.CheckableImageButton
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import chapters.calls.mvp.BaseCallPresenter
import chapters.calls.mvp.BaseCallView

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.hide
import com.zaldavio.kutility.ext.show
import com.zaldavio.kutility.log.L
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.melrodor.base.Config
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.image.GlideApp

import instruments.linphone.startSipAndAuth

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.linphone.core.Call
import org.linphone.core.Core
import org.linphone.core.CoreListener

import gallarel.BaseCoreListener
import gallarel.SipLinphoneManager

abstract class BaseCallActivity<PRESENTER : BaseCallPresenter> : BaseActivity(),
                                                                 SensorEventListener, BaseCallView {
    /**
     * The subclass supplies these views from its layout, and this class only changes their
     * visibility, text or image.
     */
    protected abstract val micBtn: View
    protected abstract val keysListView: RecyclerView
    protected abstract val speakersBtn: View
    protected abstract val finishCallBtn: View
    protected abstract val userNameView: TextView
    protected abstract val userAvatarView: ImageView
    protected abstract val acceptCallBtn: View
    protected abstract val timerTextView: TextView
    internal abstract val callStateTextView: TextView
    protected abstract val keysToggleView: CheckableImageButton

    /**
     * Passed to the presenter when setupViewsForCall resolves the other party's identity.
     */
    protected abstract val voipConfig: Config

    abstract val presenter: PRESENTER

    /**
     * Hands the subclass's presenter instance to the presenter framework, so the framework and the
     * activity share one object.
     */
    @ProvidePresenter
    fun providePresenter(): PRESENTER = presenter

    protected val audiomanager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Stays null until playRingBack creates a player, and goes back to null after releasePlayer,
     * so the next playRingBack builds a new one.
     */
    internal var player: MediaPlayer? = null
    /**
     * Read by initVideo to enable the camera, which is skipped while this is null.
     */
    internal var mCall: Call? = null
    var videoCallFragment: CallVideoFragment? = null
    /**
     * Assigned by initCoreListener in onCreate. addCoreListener and onPause read it, so they
     * depend on onCreate having reached that step.
     */
    private lateinit var coreListener: CoreListener

    /**
     * Elapsed call length in whole seconds, refreshed by updateTicker and sent by
     * reportHangUpEvent.
     */
    private var callTime: Int = 0

    private val keyListener: (key: String) -> Unit = SendDtmfKey

    private val callListener: () -> Unit = {
    }

    /**
     * Created once and reattached to the keypad grid each time the keypad is opened.
     */
    private var keyNumPadAdapter: DTMFKeyboardAdapter = DTMFKeyboardAdapter(keyListener)

    private fun initCoreListener() {
        coreListener = CallScreenStateListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets onLinphoneStarted receive events; onDestroy unregisters it first.
        EventBus.getDefault().register(this)

        // Keeps the screen on and shows the activity over the lock screen, so the call UI appears
        // without unlocking.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        mPowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager


        // The SIP stack starts before the listeners are attached, coreListener is built before
        // addCoreListener reads it, and presenter.init runs last, after the views and listeners
        // exist.
        startSipAndAuth(this, true)
        initProximityListener()
        initCoreListener()
        addCoreListener()
        paintNavigationBar()
        presenter.init()
    }

    /**
     * micBtn's visibility stands for the whole control group: GONE means the controls are hidden,
     * so the next call shows them.
     */
    fun toggleControls() {
        if (micBtn.visibility == View.GONE) {
            showControls()
        } else {
            hideControls()
        }
    }

    fun hideControls() {
        micBtn.visibility = View.GONE
        speakersBtn.visibility = View.GONE
        finishCallBtn.visibility = View.GONE
    }

    fun showControls() {
        micBtn.visibility = View.VISIBLE
        speakersBtn.visibility = View.VISIBLE
        finishCallBtn.visibility = View.VISIBLE
    }

    private fun startCallService() {
    }

    private fun stopCallService() {
    }

    /**
     * Runs on the main thread, after onCreate has built the listeners, and retries attaching them,
     * because addCoreListener does nothing while the core lookup returns null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinphoneStarted(event: LinphoneStartedEvent) {
        addCoreListener()
    }


    /**
     * Stops event delivery before teardown, then stops the call service, releases a held proximity
     * wake lock and stops the ring-back player.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        MelroDorService.stopService(this)
        super.onDestroy()
        unlockScreen()
        releasePlayer()
    }

    /**
     * Detaches proximity updates and both core listeners; if the manager is already destroyed the
     * lookup yields null and no listener is removed.
     */
    override fun onPause() {
        super.onPause()
        mSensorManager?.unregisterListener(this)
        val lc: Core? = SipLinphoneManager.M.lcIfManagerNotDestroyedOrNull
        lc?.removeListener(coreListener)
        SipLinphoneManager.M.lcIfManagerNotDestroyedOrNull?.removeListener(speakerListener)
    }

    /**
     * Adds back what onPause removed, so a returning screen follows its call again.
     */
    override fun onResume() {
        super.onResume()
        initProximityListener()
        addCoreListener()
    }

    internal fun setupViewsForDuringCall() {
        keysToggleView.visibility = View.VISIBLE
        micBtn.visibility = View.VISIBLE
        speakersBtn.visibility = View.VISIBLE
        acceptCallBtn.visibility = View.GONE
    }

    /**
     * For an incoming call, id is treated as a client id and only the accept button is offered.
     * For an outgoing call, id is looked up as a phone number and the in-call controls show at
     * once; if the lookup of "123" fails, onUserPhoneResolveFailed shows "123" as the name.
     */
    protected fun setupViewsForCall(isIncoming: Boolean, id: String) {
        if (isIncoming) {
            presenter.loadUserDataByClientId(voipConfig, id)
            acceptCallBtn.visibility = View.VISIBLE
            micBtn.visibility = View.GONE
            speakersBtn.visibility = View.GONE
        } else {
            presenter.resolveUserByPhone(voipConfig, id)
            setupViewsForDuringCall()
        }
    }


    /**
     * Shows the generic unknown-number string in place of a name.
     */
    override fun onUserIdResolveFailed() {
        userNameView.text = resources.getString(R.string.phone_unknown)
    }

    override fun setUserInfo(contact: LocalContactDbo) {
        drawUserInfo(contact)
    }

    override fun onUserPhoneResolveFailed(phone: String) {
        userNameView.text = phone
        userNameView.visibility = View.VISIBLE
    }

    private fun drawUserInfo(user: LocalContactDbo) {
        userNameView.text = user.name
        userNameView.visibility = View.VISIBLE
        loadOpponentAvatar(user)
    }

    /**
     * When the contact has no avatar, whatever image is already in userAvatarView stays.
     */
    private fun loadOpponentAvatar(user: LocalContactDbo) {
        user.avatar?.let {
            GlideApp.with(this).load(it).into(userAvatarView)
        }
    }

    /**
     * Replaces fragment_container with a new video fragment; commitAllowingStateLoss allows the
     * swap after state has been saved. The keypad toggle is hidden for video.
     */
    fun initVideo() {
        videoCallFragment = CallVideoFragment()
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, videoCallFragment)
        try {
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {}
        mCall?.enableCamera(true)
        keysToggleView.visibility = View.GONE
    }

    /**
     * Tracks an already created fragment without running a fragment transaction.
     */
    fun bindVideoFragment(fragment: CallVideoFragment){
        videoCallFragment = fragment
    }

    /**
     * The managers are fetched in onCreate, and the wake lock is created on first use by
     * lockScreen.
     */
    private var mPowerManager: PowerManager? = null
    private var mSensorManager: SensorManager? = null
    private var mSensor: Sensor? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    internal val handler = Handler()

    private fun initProximityListener() {
        mSensorManager?.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * A reading inside ±SENSOR_SENSITIVITY counts as near: 0.0 locks the screen and 5.0 unlocks
     * it. Other sensor types are ignored.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type == Sensor.TYPE_PROXIMITY) {
            if (event.values[0] >= -SENSOR_SENSITIVITY &&
                event.values[0] <= SENSOR_SENSITIVITY) {
                //near
                lockScreen()
            } else {
                //far
                unlockScreen()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Half-width of the near band, in the proximity sensor's units (centimetres on Android).
     */
    private val SENSOR_SENSITIVITY = 4

    /**
     * The wake lock is created once and acquired only when not already held, so repeated near
     * readings do not stack acquisitions. It has no timeout and is released by a far reading or
     * onDestroy.
     */
    private fun lockScreen() {
        if (mWakeLock == null) {
            mWakeLock = mPowerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                                                   "melrodor:incall")
        }

        if (mWakeLock?.isHeld == false) mWakeLock?.acquire()
    }

    /**
     * Does nothing if the lock was never created or is not held.
     */
    private fun unlockScreen() {
        if (mWakeLock?.isHeld == true) mWakeLock?.release()
    }

    protected fun toggleMicro() {
        presenter.toggleMic()
    }

    protected fun toggleSpeaker() {
        presenter.toggleSpeaker(audiomanager)
    }

    protected fun hangUp() {
        presenter.hangUp()
    }

    /**
     * The checked state of keysToggleView drives the keypad: checking rebuilds the grid and shows
     * it, and unchecking hides it.
     */
    @SuppressLint("RestrictedApi")
    protected fun onKeyboardClick() {
        keysToggleView.toggle()
        if (keysToggleView.isChecked) {
            initRecyclerButtons()
            keysListView.visibility = View.VISIBLE
        } else {
            keysListView.visibility = View.GONE
        }
    }

    /**
     * The layout manager, the adapter span count and the span lookup all use GRID_SPAN, so
     * per-item span sizes are computed against the grid's real column count.
     */
    private fun initRecyclerButtons() {
        val gridLayoutManager = NonScrollingGridLayoutManager(this, GRID_SPAN)
        keyNumPadAdapter.setSpanCount(GRID_SPAN)
        keysListView.layoutManager = gridLayoutManager
        keysListView.adapter = keyNumPadAdapter
        gridLayoutManager.spanSizeLookup = keyNumPadAdapter.spanSizeLookup
    }

    companion object {
        private const val GRID_SPAN = 3
    }

    /**
     * @param minutes duration in minutes
     * @param seconds seconds within a minute
     */
    override fun updateTicker(minutes: Long, seconds: Long) {
        // Even and odd seconds use different format strings: 1:04 uses timer_tick_on and 1:05 uses
        // timer_tick_off. callTime then becomes 1*60+5 = 65.
        if (seconds % 2 == 0L) {
            timerTextView.text = getString(R.string.timer_tick_on, minutes, seconds)
        } else {
            timerTextView.text = getString(R.string.timer_tick_off, minutes, seconds)
        }
        callTime = (minutes * 60 + seconds).toInt()
    }

    override fun setTimerVisibility(visible: Boolean) {
        if (visible) show(timerTextView) else hide(timerTextView)
    }

    /**
     * Reports the last value stored by updateTicker, which is 0 if the ticker never ran.
     */
    fun reportHangUpEvent() {
        presenter.reportCallEvent(this, callTime)
    }

    /**
     * Reuses an existing player or creates one from the ring-back resource. The completion
     * listener plays it again after a pause until releasePlayer clears the field.
     */
    internal fun playRingBack() {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.ringback_mp)
        }

        L.e("OUTGOING CALL", player?.toString() ?: "player is null!")
        player?.start()
        player?.setOnCompletionListener(RingBackLooper(this))
    }

    /**
     * Stops the player, frees its native resources and clears the field, so repeated calls do
     * nothing.
     */
    internal fun releasePlayer() {
        player?.apply {
            stop()
            release()
        }
        player = null
    }

    /**
     * Adds both listeners only when the core exists; otherwise onLinphoneStarted retries later.
     */
    private fun addCoreListener() {
        SipLinphoneManager.M.lcIfManagerNotDestroyedOrNull?.apply {
            addListener(coreListener)
            addListener(speakerListener)
        }
    }

    /**
     * Returns true only when a call exists and its remote parameters have video enabled. With no
     * call or no remote parameters it returns false.
     */
    internal fun isVideoEnabled(call: Call?): Boolean {
        return if (call != null && call.remoteParams != null) {
            call.remoteParams.videoEnabled()
        } else false
    }

    /**
     * Answers a pending update on the current call with params built from that call. When accept
     * is true, video is turned on in the params and capture and display are enabled on the core
     * before replying; when false, the params are sent as built.
     */
    fun acceptCallUpdate(accept: Boolean) {
        SipLinphoneManager.M.lc?.currentCall?.let {
            val params = SipLinphoneManager.M.lc?.createCallParams(it)
            if (accept) {
                params?.enableVideo(true)
                SipLinphoneManager.M.lc?.apply {
                    enableVideoCapture(true)
                    enableVideoDisplay(true)
                }
            }
            SipLinphoneManager.M.lc?.acceptCallUpdate(it, params)
        }
    }

    /**
     * Attached and detached together with coreListener in addCoreListener and onPause.
     */
    var speakerListener: BaseCoreListener = SpeakerReapplyListener()
}
