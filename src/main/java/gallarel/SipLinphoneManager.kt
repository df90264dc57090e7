/*
 * Wraps one Linphone Core in a process-wide singleton and acts as its CoreListener. The companion
 * creates and tears it down. createAndStart builds the instance, copies raw resources into app
 * files, and configures and starts the core. It enables codecs on a background thread and drives
 * iterate() from a 20 ms Timer. When the core reports GlobalState.On, initLiblinphone sets media
 * files and echo options and registers broadcast receivers. onCallStateChanged then handles audio
 * focus, audio mode, speaker/earpiece/Bluetooth routing, the incoming-call screen and a partial
 * wake lock over each call. The phone's own call state blocks or restores SIP calls by saving and
 * zeroing the core's max calls.
 */
package gallarel

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.os.Vibrator
import android.telephony.TelephonyManager

import chapters.calls.IncomingCallActivity

import com.zaldavio.kutility.ext.CommonExt
import com.zaldavio.kutility.log.L
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.viethoa.R

import instruments.MelroDorApplication
import instruments.linphone.isHighBandwidthConnection

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import org.linphone.core.Address
import org.linphone.core.AuthInfo
import org.linphone.core.AuthMethod
import org.linphone.core.Call
import org.linphone.core.CallLog
import org.linphone.core.CallParams
import org.linphone.core.CallStats
import org.linphone.core.ChatMessage
import org.linphone.core.ChatRoom
import org.linphone.core.ConfiguringState
import org.linphone.core.Content
import org.linphone.core.Core
import org.linphone.core.CoreException
import org.linphone.core.CoreListener
import org.linphone.core.EcCalibratorStatus
import org.linphone.core.Event
import org.linphone.core.Factory
import org.linphone.core.Friend
import org.linphone.core.FriendList
import org.linphone.core.GlobalState
import org.linphone.core.InfoMessage
import org.linphone.core.LogCollectionState
import org.linphone.core.NatPolicy
import org.linphone.core.PresenceModel
import org.linphone.core.ProxyConfig
import org.linphone.core.PublishState
import org.linphone.core.Reason
import org.linphone.core.RegistrationState
import org.linphone.core.SubscriptionState
import org.linphone.core.Transports
import org.linphone.core.VersionUpdateCheckResult
import org.linphone.core.tools.H264Helper
import org.linphone.mediastream.Log
import org.linphone.mediastream.video.capture.hwconf.AndroidCameraConfiguration
import org.linphone.mediastream.video.capture.hwconf.Hacks

import gallarel.codec.Codec

import storage.DataStorageManager

import utils.SipIdUtils

/**
 * Instances come only from createAndStart, which stores the single instance in thatInstance. The
 * constructor only resolves file paths and system services; it does not touch the core.
 */
class SipLinphoneManager @SuppressLint("NewApi") protected constructor(c: Context) : CoreListener {
    /**
     * Fixed host resolved on first use; setupAuthInfo passes it as the auth domain.
     */
    private val domain: String by lazy { "203.0.113.10" }

    private var handsetON: Boolean = false
    /**
     * Timer that drives lCore.iterate(). startIterate replaces it and destroyCore cancels it.
     */
    private var timer: Timer? = null
    /**
     * The core every method works on. It is null until startLibLinphone creates it or
     * onGlobalStateChanged hands one in, and null again after destroyCore, so callers go through
     * safe calls.
     */
    private var lCore:Core? = null

    /**
     * Seeded from PowerManager.isDeviceIdleMode on Marshmallow and later, false before that;
     * setDozeModeEnabled overwrites it.
     */
    private var dozeModeEnabled: Boolean = false

    /**
     * Guards initLc so the proxy config and auth info are added once per instance.
     */
    private var isLcInited: Boolean = false
    /**
     * Zero means SIP calls are not blocked. A non-zero value is the max-calls count that
     * preventSIPCalls saved and allowSIPCalls will restore.
     */
    private var savedMaxCallWhileGsmIncall: Int = 0

    private var isRinging:Boolean = false
    /**
     * First incoming call of a session. Any later state change of this same call while isRinging
     * is set stops ringing.
     */
    private var ringingCall:Call? = null
    /**
     * Last seen ConnectivityManager network type; -1 means none has been seen yet.
     */
    private var mLastNetworkType: Int = -1
    private var mRingerPlayer: MediaPlayer? = null
    private var mServiceContext:Context? = null
    private var mPrefs: LinphonePreferences? = null
    /**
     * Set only when a focus request is granted. requestAudioFocus skips while it is true, and it
     * is cleared when the last call ends.
     */
    private var mAudioFocused: Boolean = false

    private val lFactory:Factory by lazy { Factory.instance() }
    private val userName = "6530"
    private val password = "PASSWORD_PLACEHOLDER"
    /**
     * The app's private files directory. openFileOutput in copyFromPackage writes into this same
     * directory by file name, so the paths below match the copied files.
     */
    private val basePath:String
    private val ringbackSoundFile: String
    private val pauseSoundFile: String
    private val errorToneFile: String
    private val mLinphoneRootCaFile: String
    private val mLinphoneFactoryConfigFile: String
    private val mLinphoneConfigFile: String
    private val mLPConfigXsd: String
    private val audioManager: AudioManager
    private val vibrator: Vibrator
    private var powerManager: PowerManager
    /**
     * Partial wake lock, created at the first StreamsRunning and released when the call count
     * drops to zero.
     */
    private var mIncallWakeLock: PowerManager.WakeLock? = null
    private var connectivityManager: ConnectivityManager
    /**
     * These receivers and filters are set up in initLiblinphone; destroyCore unregisters the
     * keep-alive and doze receivers.
     */
    private var keepAliveReceiver: BroadcastReceiver? = null
    private var dozeReceiver: BroadcastReceiver? = null
    private var keepAliveIntentFilter: IntentFilter? = null
    private var dozeIntentFilter: IntentFilter? = null
    private var hookIntentFilter: IntentFilter? = null
    private var hookReceiver: BroadcastReceiver? = null
    private val res: Resources

    /**
     * Only derives the file paths and fetches system services. Resource copying and core creation
     * wait for startLibLinphone.
     */
    init {
        mServiceContext = c
        mPrefs = LinphonePreferences.instance()
        basePath = c.filesDir.absolutePath
        ringbackSoundFile = "$basePath/ringback.wav"
        pauseSoundFile = "$basePath/hold.mkv"
        errorToneFile = "$basePath/error.wav"
        mLinphoneRootCaFile = "$basePath/rootca.pem"
        mLinphoneFactoryConfigFile = "$basePath/linphonerc"
        mLinphoneConfigFile = "$basePath/.linphonerc"
        mLPConfigXsd = "$basePath/lpconfig.xsd"
        audioManager = c.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        vibrator = c.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        powerManager = c.getSystemService(Context.POWER_SERVICE) as PowerManager
        connectivityManager = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        res = c.resources
        // Device idle mode is only available from Marshmallow on
        dozeModeEnabled = if (CommonExt.hasMarshMallow()) {
            (c.getSystemService(Context.POWER_SERVICE) as PowerManager).isDeviceIdleMode
        } else {
            false
        }
    }

    /**
     * QR results are only logged.
     */
    override fun onQrcodeFound(lc: Core?, result: String?) {
        CommonExt.log("QR code found. Dunno what to do")
    }

    /**
     * Only the On state matters. It hands the live core to initLiblinphone. A CoreException is
     * logged rather than rethrown, so the listener callback always returns normally.
     */
    override fun onGlobalStateChanged(lc: Core?, state: GlobalState?, message: String?) {
        Log.i("New global state [", state, "]")

        if (state == GlobalState.On) {
            try {
                Log.e("LinphoneManager", " globalState ON")
                initLiblinphone(lc)
            } catch (ce: CoreException) {
                ce.printStackTrace()
                Log.e(ce)
            }

        }
    }

    override fun onSubscriptionStateChanged(lc: Core?, event: Event?, state: SubscriptionState?) {
        CommonExt.log("Subscription state changed to $state event name is ${event?.getName()}")
    }

    /**
     * Reports an undecryptable chat message as an Answers custom event, carrying the room and
     * message string forms.
     */
    override fun onMessageReceivedUnableDecrypt(lc: Core?, room: ChatRoom?, message: ChatMessage?) {
        L.e(SipLinphoneManager.TAG, "messageReceivedUnableToDecrypted");

        val event = CustomEvent("messageReceivedUnableToDecrypted");
            event.putCustomAttribute("room", "$room")
            event.putCustomAttribute("msg", "$message");
        Answers.getInstance().logCustom(event);
    }

    override fun onNotifyReceived(lc: Core?, event: Event?, notifiedEvent: String?, body: Content?) {
        Log.d("Notify received for event " + event?.getName())
        if (body != null) {
            CommonExt.log("with content " + body.getType() + "/" + body.getSubtype() + " name:" + body.name)
        }
    }

    /**
     * After echo calibration ends, returns the audio mode to normal and drops audio focus, so
     * calibration settings do not carry over into the next call.
     */
    override fun onEcCalibrationResult(lc: Core?, status: EcCalibratorStatus?, delayMs: Int) {
        val mAudioManager = mServiceContext
            ?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager.setMode(AudioManager.MODE_NORMAL)
        audioManager.abandonAudioFocus(null)
        L.d("SLM","$status\nP2: $delayMs ")
        Log.i("Set audio mode on 'Normal'")
    }

    override fun onRegistrationStateChanged(lc: Core?, proxyConfig: ProxyConfig?, state: RegistrationState?, message: String?) {
        CommonExt.log("Registration new state => " + state + "... config -> " + proxyConfig?.getDomain() + " : " + message)
    }

    override fun onInfoReceived(lc: Core?, call: Call?, message: InfoMessage?) {
        CommonExt.log("Info message: " + message + ", received from " + call?.getRemoteAddress()?.asString())
    }

    /**
     * The checks below are independent ifs, not a chain, so one state can trigger several blocks.
     * For example, Error on the ringing call with no calls left stops ringing and then runs the
     * last-call cleanup.
     */
    override fun onCallStateChanged(lc: Core?, call: Call?, cstate: Call.State?, message: String?) {
        CommonExt.log("New call state [ $cstate ]")

        if (cstate == Call.State.Error) {
            CommonExt.log(" - - err message --->> $message")
            CommonExt.log(" - - call --->> $call")
        }

        // An incoming call that is not the current one and replaces another call returns early.
        // This skips ringing and all audio handling for that call.
        if (cstate == Call.State.IncomingReceived && call != lc?.getCurrentCall()) {
            if (call?.replacedCall != null) {
                // attended transfer
                return
            }
        }

        // Rings only when this is the only call (callsNb 1). A second incoming call during a
        // conversation neither takes ring focus nor opens the incoming screen.
        if (cstate == Call.State.IncomingReceived) {
            CommonExt.log("IncomingCall received in ${javaClass.simpleName}")
            if (lCore != null && lCore!!.callsNb == 1) {
                requestAudioFocus(AudioManager.STREAM_RING)
                ringingCall = call
                startRinging(ringingCall)
            }
        } else if (call == ringingCall && isRinging) {
            stopRinging()
        }

        // For a single call, ring-stream focus is abandoned and voice-call focus is requested in
        // its place.
        if (cstate == Call.State.Connected) {
            if (lCore != null && lCore!!.callsNb == 1) {
                audioManager.abandonAudioFocus(null)
                mAudioFocused = false
                requestAudioFocus(AudioManager.STREAM_VOICE_CALL)
            }
            // On devices that need the soft-volume hack, adjustVolume(0) is called. See
            // adjustVolume for what a zero step does at each API level.
            if (Hacks.needSoftvolume()) {
                Log.w("Using soft volume audio hack")
                adjustVolume(0)
            }
        }

        // Early media from an outgoing call needs communication mode before any final answer
        // arrives.
        if (cstate === Call.State.OutgoingEarlyMedia) {
            setAudioManagerInCallMode()
        }

        // Cleanup runs only when no calls remain. Audio mode and earpiece routing are restored
        // only if the telephony stack is idle, so a running phone call keeps its audio mode.
        if (cstate == Call.State.End || cstate == Call.State.Error) {
            if (lCore != null && lCore!!.callsNb == 0) {
                val context = getContext()
                if (mAudioFocused) {
                    val res = audioManager.abandonAudioFocus(null)
                    Log.d("Audio focus released a bit later: " + if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) "Granted" else "Denied")
                    mAudioFocused = false
                }
                if (context != null) {
                    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    if (manager.callState == TelephonyManager.CALL_STATE_IDLE) {
                        CommonExt.log("---AudioManager: back to MODE_NORMAL")
                        audioManager.setMode(AudioManager.MODE_NORMAL)
                        CommonExt.log("All call terminated, routing back to earpiece")
                        routeAudioToReceiver()
                    }
                }

                // The lock is released only if it was created and is held, so an end without
                // StreamsRunning just logs.
                if (mIncallWakeLock != null && mIncallWakeLock?.isHeld()!!) {
                    mIncallWakeLock?.release()
                    CommonExt.log("Last call ended: releasing incall (CPU only) wake lock")
                } else {
                    CommonExt.log("Last call ended: no incall (CPU only) wake lock was held")
                }
            }
        }

        // Outgoing setup switches the audio mode before taking focus and routing to a Bluetooth
        // headset, if one is present.
        if (cstate === Call.State.OutgoingInit) {
            setAudioManagerInCallMode()
            requestAudioFocus(AudioManager.STREAM_VOICE_CALL)
            startBluetooth()
        }


        // The wake lock is created once and acquired only when not held. Repeated StreamsRunning
        // events, for example after an update, do not stack acquisitions.
        if (cstate == Call.State.StreamsRunning) {
            startBluetooth()
            setAudioManagerInCallMode()
            if (mIncallWakeLock == null) {
                mIncallWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "melrodor:incall")
            }
            if (!mIncallWakeLock!!.isHeld()) {
                Log.i("New call active : acquiring incall (CPU only) wake lock")
                mIncallWakeLock?.acquire()
            } else {
                Log.i("New call active while incall (CPU only) wake lock already active")
            }
        }
    }

    /**
     * Routes to Bluetooth only when a headset is available; otherwise current routing stays.
     */
    fun startBluetooth() {
        val bluetoothManager: BluetoothManager = BluetoothManager.getInstance()
        if (bluetoothManager.isBluetoothHeadsetAvailable) {
            BluetoothManager.getInstance().routeAudioToBluetooth()
        }
    }

    override fun onDtmfReceived(lc: Core?, call: Call?, dtmf: Int) {
        CommonExt.log("DTMF received: $dtmf")
    }

    override fun onNetworkReachable(lc: Core?, enable: Boolean) {
        L.d("SipLinphoneManager", "network reachable changed")
    }

    /**
     * Both arguments are ignored; reachability is re-read from the stored ConnectivityManager.
     */
    fun connectivityChanged(cm: ConnectivityManager, noConnectivity: Boolean?) {
        updateNetworkReachability()
    }

    fun getMLinphoneConfigFile() = mLinphoneConfigFile


    fun getMLinphoneFactoryConfigFile() = mLinphoneFactoryConfigFile

    /**
     * Order matters. Assets are copied first so the root CA and hold file exist for
     * initLiblinphone. The listener is added before start() so GlobalState.On reaches
     * onGlobalStateChanged. The proxy and credentials are set before start. iterate() begins only
     * after start. Any exception is logged and swallowed, which can leave lCore partly configured.
     */
    @Synchronized
    private fun startLibLinphone(context: Context) {
        CommonExt.log("Starting linphone lib")
        try {
            copyAssetsFromPackage()

            lFactory.apply {
                enableLogCollection(LogCollectionState.Disabled)
                setDebugMode(false, context.getString(R.string.app_name))
            }

            // Both config paths are null, so the core is built without the copied linphonerc
            // files.
            lCore = lFactory.createCore(null,null, context)

            lCore?.addListener(this)

            lCore?.apply {
                enableVideoCapture(true)
                enableVideoDisplay(true)
                setUserAgent(context.getString(R.string.app_name), "220")

                // Inside apply, lCore?.createNatPolicy() is the same core as the receiver; STUN is
                // enabled on it for NAT traversal.
                val natPolicy: NatPolicy? = lCore?.createNatPolicy()
                natPolicy?.setStunServer("stun.stunprotocol.org:3478")
                natPolicy?.enableStun(true)
                setNatPolicy(natPolicy)
            }
            // Returns at once; codec setup runs later on its own thread.
            setCodecs()

            initLc(context)
            lCore?.start();

            startIterate()

            // Expiry is only logged by enableRegister. The real effect is marking the SIP network
            // reachable so the core can register.
            enableRegister(EXPIRES_SECONDS, true)
        } catch (e: Exception) {
            e.printStackTrace()
            CommonExt.log("Cannot start linphone")
        }

    }

    /**
     * startLibLinphone runs inside createAndStart before thatInstance is assigned, so this
     * background task polls isInstantiated once a second before touching codecs. The 500 ms delay
     * applies to the emitted result, which nobody consumes.
     */
    private fun setCodecs() {
        Observable.fromCallable {
            while (!isInstantiated) {
                Thread.sleep(1000)
            }
            // These two Codec objects are built but not passed to enableCodecs; only the opus and
            // speex entries below are.
            Codec("G722")
            Codec("iLBC")

            // Opus with any rate, configured through fmtp parameters for 8 kHz playback and
            // capture, stereo and in-band FEC.
            val codecOpus48: Codec = Codec("opus", Codec.RATE.RATE_ANY,
                "maxplaybackrate=8000;sprop-maxcapturerate=8000;maxaveragebitrate=8000;stereo=1;clockRate=8;useinbandfec=1;usedtx=0")

            val codecSpeex8: Codec = Codec("speex", Codec.RATE.RATE_8K)

            Codec.enableCodecs(lCore, listOf(codecOpus48, codecSpeex8))
        }
        .delay(500, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.newThread())
        .subscribe()
    }

    /**
     * The context is ignored; this marks the SIP network unreachable, so the core stops
     * registering.
     */
    @Synchronized
    fun unregister(context: Context) {
        enableRegister(0, false)
    }

    /**
     * Builds identity and server from the stored login, for example "sip:<login>@<host>:8001".
     * Credentials come from DataStorageManager, while the host and port are fixed here.
     */
    private fun initLc(context: Context) {
        if (isLcInited) return
        val dataStorageManager = DataStorageManager.getPreferenceStorage(context)

        val sipLogin = dataStorageManager.clientAuthId
        val sipPassword = dataStorageManager.sipPassword
        val sipApi = "203.0.113.10"
        val sipPort = 8001
        val sipIdFromSipLogin = "sip:$sipLogin@$sipApi:8001"

        val identityFromLogin = lFactory.createAddress(sipIdFromSipLogin)

        // Used only for the log line below; the proxy itself takes sipIdFromSipLogin as its server
        // address.
        val proxyAddress = lFactory.createAddress(sipIdFromSipLogin)
        proxyAddress?.port = sipPort

        val username: String? = identityFromLogin?.username
        val domain: String? = identityFromLogin?.domain

        val lc: Core? = lCore

        lc?.run {
            // Changes to a ProxyConfig must sit between edit() and done() to take effect as one
            // update.
            val proxyCfg: ProxyConfig = createProxyConfig()
            proxyCfg.edit()
            proxyCfg.identityAddress = identityFromLogin
            proxyCfg.serverAddr = sipIdFromSipLogin
            proxyCfg.enableRegister(true)
            proxyCfg.done()

            L.e(TAG, "ProxyAddress: ${proxyAddress!!.asStringUriOnly()}")
            addProxyConfig(proxyCfg)
            defaultProxyConfig = proxyCfg
            // Sets both local TCP and UDP signaling ports to 8443.
            setSignalingPorts(lc, 8443);

            // Arguments follow Factory.createAuthInfo: username, user id, password, ha1, realm and
            // domain. The realm and domain are read back from the proxy just configured.
            val cfg: AuthInfo = lFactory.createAuthInfo(
                username,
                null,
                sipPassword,
                null,
                proxyCfg.realm,
                proxyCfg.domain
            )

            addAuthInfo(cfg)
            // Set inside run, so a null core leaves the flag false and a later call retries.
            isLcInited = true

        }
    }

    /**
     * Only the flag drives the effect; expires is logged but unused. The application's
     * shouldRegister flag is one-shot: it forces true once and is cleared. The core is touched
     * only when its reachability differs from the request.
     */
    @Synchronized
    fun enableRegister(expires: Int = EXPIRES_SECONDS,
                       enableRegisterParam: Boolean = false) {

        var enableRegisterParam = enableRegisterParam

        L.d(
            "LINPHONE",
            "init creds: $expires, enableRegisterParam: $enableRegisterParam, appEnableRegister: ${MelroDorApplication.shouldRegister}"
        )

        if (MelroDorApplication.shouldRegister) {
            enableRegisterParam = true
            MelroDorApplication.shouldRegister = false
        }

        if (lCore == null || lCore!!.isNetworkReachable != enableRegisterParam) {
            L.d(TAG, "Set enable register to: $enableRegisterParam")
            lCore?.setSipNetworkReachable(enableRegisterParam)
        }
    }


    /**
     * Reads the core's transports, overwrites both ports and writes them back. With lc null the
     * safe call skips setTransports, so transports!! is never evaluated.
     */
    private fun setSignalingPorts(lc: Core?, port: Int) {
        val transports:Transports? = lc?.getTransports()
        L.e(TAG, "Signaling ports: udp - ${transports?.udpPort}, tcp - ${transports?.tcpPort}")

        transports?.setTcpPort(port)
        transports?.setUdpPort(port)

        lc?.setTransports(transports!!)

        L.e(TAG, "Signaling ports after change: udp - ${transports?.udpPort}, tcp - ${transports?.tcpPort}")

    }

    /**
     * The previous timer is cancelled before a new one starts, so only one scheduler ever calls
     * iterate(). A 0 ms delay and 20 ms period give about 50 iterations a second, all on the timer
     * thread.
     */
    private fun startIterate() {
        val oldTimer:Timer? = timer
        val task:TimerTask = object : TimerTask() {
            override fun run() {
                lCore?.iterate();
            }
        }

        oldTimer?.cancel()
        val newTimer = Timer("Linphone scheduler")
        timer = newTimer
        newTimer.schedule(task, 0, 20)
    }

    @TargetApi(11)
    private fun doDestroy() {
        destroyCore()
    }

    /**
     * Marks the manager exited, shuts Bluetooth handling, stops iteration and unregisters two
     * receivers. Unregister failures are only logged. Called on its own, thatInstance keeps its
     * reference, so getInstance still returns this instance, while lc yields null.
     */
    @Synchronized
    fun destroyCore() {

        isExited = true
        BluetoothManager.getInstance().destroy()
        try {
            timer?.cancel()
        } catch (re: RuntimeException) {
            Log.e(re)
        } finally {
            try {
                mServiceContext?.unregisterReceiver(keepAliveReceiver)
                mServiceContext?.unregisterReceiver(dozeReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
                CommonExt.
                    log(e)
            }

            lCore = null
        }

    }

    /**
     * When the active network type changes, for example Wi-Fi to mobile, reachability is dropped
     * and raised again so the core rebinds to the new network. With no connected network nothing
     * changes.
     */
    fun updateNetworkReachability() {
        val cm = connectivityManager
        val netInfo = cm.activeNetworkInfo
        if (netInfo != null && netInfo.isConnected) {
            val currentNetworkType = netInfo.type

            if (currentNetworkType == null || currentNetworkType != mLastNetworkType) {
                Log.i("Connectivity has changed.")

                lCore?.setNetworkReachable(false)
            }

            lCore?.setNetworkReachable(true)
            mLastNetworkType = currentNetworkType ?: -1
        }
    }

    fun setDozeModeEnabled(enabled: Boolean) {
        dozeModeEnabled = enabled
    }

    /**
     * Re-entry is ignored while calls are already blocked, so the first saved value is kept. lc
     * here is the companion accessor, which reads thatInstance's core.
     */
    @Synchronized
    private fun preventSIPCalls() {
        if (savedMaxCallWhileGsmIncall != 0) {
            Log.w("SIP calls are already blocked due to GSM call running")
            return
        }

        savedMaxCallWhileGsmIncall = lc?.getMaxCalls() ?: 0
        lc?.setMaxCalls(0)
    }



    /**
     * Restores the saved max-calls count and resets the marker to zero. This only takes effect if
     * preventSIPCalls ran first.
     */
    @Synchronized
    private fun allowSIPCalls() {
        if (savedMaxCallWhileGsmIncall == 0) {
            Log.w("SIP calls are already allowed as no GSM call known to be running")
            return
        }

        lc?.setMaxCalls(savedMaxCallWhileGsmIncall)
        savedMaxCallWhileGsmIncall = 0
    }

    /**
     * Adopts the core passed by the callback, then sets the root CA, hold music and echo options,
     * and registers screen on/off, device-idle and hook receivers. The hook filter's priority of
     * 999 places it early among ordered-broadcast receivers.
     */
    @Synchronized
     private fun initLiblinphone(lc: Core?) {

        lCore = lc

        lCore?.apply {
            setRootCa(mLinphoneRootCaFile)
            setPlayFile(pauseSoundFile)
            enableDeviceRingtone(true)
            enableEchoCancellation(true)
            enableEchoLimiter(true)
        }

        keepAliveIntentFilter = IntentFilter(Intent.ACTION_SCREEN_ON).apply {
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        keepAliveReceiver = KeepAliveReceiver()
        mServiceContext?.registerReceiver(keepAliveReceiver, keepAliveIntentFilter)

        dozeIntentFilter = IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED")
        dozeReceiver = DozeReceiver()

        mServiceContext?.registerReceiver(dozeReceiver, dozeIntentFilter)

        hookIntentFilter = IntentFilter("com.base.module.phone.HOOKEVENT")
        hookIntentFilter?.priority = 999
        hookReceiver = HookReceiver()
        mServiceContext!!.registerReceiver(hookReceiver, hookIntentFilter)

        resetCameraFromPreferences()
    }

    /**
     * Adds credentials built from the fixed userName, password and domain fields.
     */
    private fun setupAuthInfo() {
        val identity = lFactory.createAddress(userName)
        val info = lFactory.createAuthInfo(userName, null,password, null,null,domain)
        lCore?.addAuthInfo(info)
    }

    /**
     * Normalises the target. "1234" becomes "sip:1234@", and then the fixed host and port 8001 are
     * appended before interpretUrl; a target that names its host keeps it. A null address is
     * logged and still passed to CallManager.
     */
    fun newOutgoingCall(callTo: String, displayName:String, videoEnabled: Boolean = false) {
        val sTo = if (callTo.startsWith("sip:")) callTo else "sip:$callTo"

        var sToPhoneNumber = if(!sTo.contains("@")) "$sTo@" else sTo
        if (sToPhoneNumber.endsWith("@")) sToPhoneNumber = sToPhoneNumber.plus("203.0.113.10:8001")

        val address: Address? = lc?.interpretUrl(sToPhoneNumber)

        if (address == null) L.e(TAG, "Couldn't convert String to Address : $sToPhoneNumber")

        address?.displayName = displayName

        // Low bandwidth is the negation of the connection check and is passed to the invite.
        val isLowBandwidthConnection = !isHighBandwidthConnection(MelroDorApplication.instance)

        try {
            CallManager.getInstance().inviteAddress(address, videoEnabled, isLowBandwidthConnection)
        } catch (e: CoreException) {
            CommonExt.log("error in newOutgoing call -> " + e.message + "... see stacktrace for details !")
            e.printStackTrace()
        }
    }

    /**
     * Ends only the current call, and only while the core reports being in a call.
     */
    fun terminateCall() {
        val lc = lCore
        if (lc != null && lc.inCall()) {
            CommonExt.log("call terminated !");
            lc.terminateCall(lc.currentCall)
        }
    }

    /**
     * Inside run, declineCall(currentCall, reason) resolves to the Core method, since the outer
     * one takes a single argument.
     */
    fun declineCall(declinationReason: Reason) {
        lCore?.run {
            if (inCall()) {
                CommonExt.log("call terminated !");
                declineCall(currentCall, declinationReason)
            }
        }
    }

    /**
     * Returns true when lCore is null as well, because the safe call skips without throwing. false
     * only means the core threw.
     */
    fun acceptCall(call: Call): Boolean {
        try {
            lCore?.acceptCall(call);
            return true
        } catch (re: CoreException) {
            Log.i(re, "Accept call failed");
            return false
        }
    }

    fun acceptCallWithParams(call: Call, params: CallParams): Boolean {
        try {
            lCore?.acceptCallWithParams(call, params);
            return true
        } catch (re: CoreException) {
            Log.i(re, "Accept call failed");
            return false
        }
    }

    /**
     * Accepts the current call only while an incoming invite is pending.
     */
    fun acceptCallIfIncomingPending(): Boolean {
        val lc: Core? = lCore;
        if (lc != null && lc.isIncomingInvitePending) {
            lc.acceptCall(lc.currentCall)
            return true;
        }
        return false;
    }

    /**
     * Returns the current call only if it is incoming and still ringing or in early media;
     * otherwise null.
     */
    @Synchronized
    fun getPendingIncomingCall(): Call? {
        val lc: Core = lCore ?: return null

        val call: Call = lc.currentCall ?: return null

        val state: Call.State = call.state;

        return if (call.dir === Call.Dir.Incoming &&
            (state == Call.State.IncomingReceived || state == Call.State.IncomingEarlyMedia)) {
            call
        } else {
            null
        }
    }

    /**
     * Only callers whose SIP domain passes isApiSipDomain get the incoming-call screen, with the
     * callee extracted from the remote contact. Anyone else is reported to Answers and false is
     * returned, which stops startRinging.
     */
    private fun handleIncomingCall(call: Call?): Boolean {
        if (call?.remoteContact != null && call.remoteContact.isNotEmpty() && isApiSipDomain(SipIdUtils.extractSipDomainFromSipId(call.remoteContact))) {
            IncomingCallActivity.launch(getContext()!!, SipIdUtils.extractCalleeFromSipId(call.remoteContact))
        } else {
            // handle case when incoming call is not from our api: only report it.
            L.e(TAG, "Unknown call from: ${call?.remoteContact ?: "no callee" }");
            val event = CustomEvent("unknown call")
            event.putCustomAttribute("callee", call?.remoteContact ?: "no remote call");
            Answers.getInstance().logCustom(event);
            return false;
        }

        return true;

    }

    /**
     * Accepts the fixed host with or without port 8001.
     */
    private fun isApiSipDomain(sipDomain: String?): Boolean {
        return sipDomain == "203.0.113.10:8001" || sipDomain == "203.0.113.10"
    }

    /**
     * Opens the incoming screen and keeps the speaker off.
     */
    @Synchronized
    private fun startRinging(call: Call?) {
        if (!handleIncomingCall(call)) return;

        // Keep the speaker off while ringing.
        enableSpeaker(false)
    }

    /**
     * Releases any player and cancels vibration. Unless a Bluetooth headset is available, it
     * routes to the speaker on tablets (per the isTablet bool resource) and to the earpiece
     * otherwise.
     */
    @Synchronized
    private fun stopRinging() {
        if (mRingerPlayer != null) {
            mRingerPlayer?.stop();
            mRingerPlayer?.release();
        }
        mRingerPlayer = null;
        vibrator.cancel();

        // Hack for Galaxy S: reset the audio mode
        if (Hacks.needGalaxySAudioHack()) {
            audioManager.setMode(AudioManager.MODE_NORMAL)
        }

        isRinging = false

        val bluetoothManager: BluetoothManager = BluetoothManager.getInstance()

        if (!bluetoothManager.isBluetoothHeadsetAvailable) {
            if (res.getBoolean(com.app.melrodor.R.bool.isTablet)) {
                CommonExt.log("Stopped ringing, routing back to speaker");
                routeAudioToSpeaker()
            } else {
                CommonExt.log("Stopped ringing, routing back to earpiece");
                routeAudioToReceiver()
            }
        }
    }


    /**
     * Idempotent; switches only when not already in communication mode.
     */
    private fun setAudioManagerInCallMode() {
        if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
            Log.w("[AudioManager] already in MODE_IN_COMMUNICATION, skipping...")
            return
        }
        Log.d("[AudioManager] Mode: MODE_IN_COMMUNICATION")
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)

    }

    /**
     * Requests transient focus once. mAudioFocused stays false on denial, so the next call
     * retries.
     */
    private fun requestAudioFocus(stream: Int) {
        if (!mAudioFocused) {
            val res = audioManager.requestAudioFocus(
                null,
                stream,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            CommonExt.log("Audio focus requested: " + if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) "Granted" else "Denied")
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) mAudioFocused = true
        }
    }

    /**
     * Below API 15 the volume is mapped to playback gain. For example, max 5, current 3 and i=1
     * give next 4 and a gain of (4-5)*4 = -4 dB, with 0 dB at maximum. From API 15 the system
     * stream is stepped with UI shown. A zero or positive i raises it.
     */
    fun adjustVolume(i: Int) {
        if (Build.VERSION.SDK_INT < 15) {
            val oldVolume = audioManager.getStreamVolume(MELRODOR_VOLUME_STREAM)
            val maxVolume = audioManager.getStreamMaxVolume(MELRODOR_VOLUME_STREAM)
            var nextVolume = oldVolume + i
            if (nextVolume > maxVolume)
                nextVolume = maxVolume
            if (nextVolume < 0)
                nextVolume = 0

            lCore?.setPlaybackGainDb((nextVolume - maxVolume) * dbStep)
        } else {
            val flag = if (i < 0) AudioManager.ADJUST_LOWER else AudioManager.ADJUST_RAISE
            audioManager.adjustStreamVolume(MELRODOR_VOLUME_STREAM, flag, AudioManager.FLAG_SHOW_UI)
        }
    }

    fun routeAudioToSpeaker() {
        CommonExt.log("Route audio to Speaker");
        routeAudioToSpeakerHelper(true)
    }

    fun routeAudioToReceiver() {
        CommonExt.log("Route audio to Receiver");
        routeAudioToSpeakerHelper(false)
    }

    /**
     * Bluetooth SCO is turned off first so the speakerphone setting decides the route.
     */
    private fun routeAudioToSpeakerHelper(speakerOn: Boolean) {
        Log.w("linphone errSpeaker", "Routing audio to " + (if (speakerOn) "speaker" else "earpiece") + ", disabling bluetooth audio route")
        CommonExt.log("Routing audio to " + (if (!speakerOn) "earpiece" else "speaker") + ", disabling bluetooth audio route")
        BluetoothManager.getInstance().disableBluetoothSCO()
        enableSpeaker(speakerOn)
    }

    val isSpeakerEnabled: Boolean
        get() = audioManager.isSpeakerphoneOn

    fun enableSpeaker(enable: Boolean) {
        audioManager.setSpeakerphoneOn(enable)
    }

    fun enableDeviceRingtone(use: Boolean) {
    }


    /**
     * The last front-facing camera wins. For example, back id 0 and front id 1 give index 1, which
     * is then used as an index into the core's video device list.
     */
    fun resetCameraFromPreferences() {
        val cameras = AndroidCameraConfiguration.retrieveCameras()
        // Use the last front facing camera, or the first device if there is none
        var frontCamId = 0
        for (camera in cameras) {
            if (camera.frontFacing) {
                frontCamId = camera.id
            }
        }
        val newDevice = lc?.videoDevicesList?.get(frontCamId)
        if (newDevice != null) {
            lc?.videoDevice = newDevice
        }
    }


    /**
     * This and the remaining CoreListener callbacks exist only to satisfy the interface and do
     * nothing.
     */
    override fun onAuthenticationRequested(lc: Core?, authInfo: AuthInfo?, method: AuthMethod?) {

    }

    override fun onBuddyInfoUpdated(lc: Core?, lf: Friend?) {

    }

    override fun onCallCreated(lc: Core?, call: Call?) {

    }

    override fun onCallEncryptionChanged(lc: Core?, call: Call?, encrypted: Boolean, authenticationToken: String?) {

    }

    override fun onCallLogUpdated(lc: Core?, newcl: CallLog?) {

    }

    override fun onCallStatsUpdated(lc: Core?, call: Call?, stats: CallStats?) {

    }


    override fun onChatRoomStateChanged(lc: Core?, cr: ChatRoom?, state: ChatRoom.State?) {

    }

    override fun onConfiguringStatus(lc: Core?, status: ConfiguringState?, message: String?) {

    }


    override fun onEcCalibrationAudioInit(lc: Core?) {

    }

    override fun onEcCalibrationAudioUninit(lc: Core?) {

    }




    override fun onFriendListCreated(lc: Core?, list: FriendList?) {

    }

    override fun onFriendListRemoved(lc: Core?, list: FriendList?) {

    }

    override fun onIsComposingReceived(lc: Core?, room: ChatRoom?) {

    }

    override fun onLogCollectionUploadProgressIndication(lc: Core?, offset: Int, total: Int) {

    }

    override fun onLogCollectionUploadStateChanged(lc: Core?, state: Core.LogCollectionUploadState?, info: String?) {

    }

    override fun onMessageReceived(lc: Core?, room: ChatRoom?, message: ChatMessage?) {

    }

    override fun onNewSubscriptionRequested(lc: Core?, lf: Friend?, url: String?) {

    }

    override fun onNotifyPresenceReceived(lc: Core?, lf: Friend?) {

    }

    override fun onNotifyPresenceReceivedForUriOrTel(lc: Core?, lf: Friend?, uri: String?, presenceModel: PresenceModel?) {

    }

    override fun onPublishStateChanged(lc: Core?, event: Event?, state: PublishState?) {

    }

    override fun onReferReceived(lc: Core?, referTo: String?) {

    }

    override fun onSubscribeReceived(lc: Core?, event: Event?, subscribeEvent: String?, body: Content?) {

    }

    override fun onTransferStateChanged(lc: Core?, transfered: Call?, callState: Call.State?) {

    }
    override fun onVersionUpdateCheckResultReceived(lc: Core?, result: VersionUpdateCheckResult?, version: String?, url: String?) {
    }

    fun getContext(): Context? {
        return mServiceContext
    }

    /**
     * Checks the full path but copies by file name. Both refer to the files directory, so the
     * check and the copy target match.
     */
    fun copyIfNotExist(resourceId: Int, target: String) {
        val lFileToCopy = File(target)
        if (!lFileToCopy.exists()) {
            copyFromPackage(resourceId, lFileToCopy.name)
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE, which overwrites any existing file. The stream is read in 8048-byte
     * chunks until read returns -1. With no context the input is still drained, but nothing is
     * written.
     */
    fun copyFromPackage(resourceId: Int, target: String) {
        val lOutputStream = mServiceContext?.openFileOutput(target, 0)
        val lInputStream = res.openRawResource(resourceId)
        var readByte: Int = 8048
        val buff = ByteArray(readByte)
        var length = 0
        while ((length != -1)) {
            length = lInputStream.read(buff)
            if (length > -1) {
                lOutputStream?.write(buff, 0, length)
            }
        }
        lOutputStream?.flush()
        lOutputStream?.close()
        lInputStream.close()
    }

    /**
     * The factory config and root CA are recopied on every start. The others are copied only if
     * missing, so an existing user config is kept.
     */
    private fun copyAssetsFromPackage() {
        copyIfNotExist(com.app.melrodor.R.raw.ringback, ringbackSoundFile)
        copyIfNotExist(com.app.melrodor.R.raw.hold, pauseSoundFile)
        copyIfNotExist(com.app.melrodor.R.raw.linphonerc, mLinphoneConfigFile)

        val lFileToCopy = File(mLinphoneFactoryConfigFile)
        copyFromPackage(com.app.melrodor.R.raw.linphonerc_factory, lFileToCopy.name)

        copyIfNotExist(com.app.melrodor.R.raw.lpconfig, mLPConfigXsd)
        val lConfigFile = File(mLinphoneRootCaFile)
        copyFromPackage(com.app.melrodor.R.raw.rootca, lConfigFile.name)
    }


    /**
     * Holds the single instance and the flags that outlive it.
     */
    companion object M {
        private val TAG = "SipLinphoneManager"

        private const val MELRODOR_VOLUME_STREAM = AudioManager.STREAM_VOICE_CALL
        /**
         * Decibels of playback gain per volume step in adjustVolume.
         */
        private var dbStep = 4
        /**
         * Volatile because destroy can run on another thread. It lets getInstance tell "destroyed"
         * apart from "never created".
         */
        @Volatile
        private var isExited = false
        private var isEnabled = false
        /**
         * Default expiry passed to enableRegister, which only logs it.
         */
        private val EXPIRES_SECONDS = 180

        private var thatInstance: SipLinphoneManager? = null

        /**
         * Records the wish and applies it only if an instance exists; the context is unused.
         */
        @kotlin.jvm.JvmStatic
        fun enableRegister(context: Context) {
            isEnabled = true
            thatInstance?.enableRegister(EXPIRES_SECONDS, true)
        }

        @kotlin.jvm.JvmStatic
        fun disableRegister(context: Context) {
            isEnabled = false
            thatInstance?.enableRegister(0, false)
        }

        /**
         * Core of the current instance, or null if none exists or it was destroyed.
         */
        @kotlin.jvm.JvmStatic val lc: Core?
            get() = if (thatInstance != null) thatInstance!!.lCore else null

        @kotlin.jvm.JvmStatic val lcIfManagerNotDestroyedOrNull: Core?
            get() = lc

        /**
         * Never returns null. It throws, with a message that tells whether the manager was
         * destroyed or never created.
         */
        @kotlin.jvm.JvmStatic
        val instance: SipLinphoneManager get() {

            if (thatInstance != null) {
                return thatInstance!!
            }

            if (isExited) {
                throw RuntimeException("Linphone Manager was already destroyed. "
                + "Better use getLcIfManagerNotDestroyed and check returned value")
            }

            throw RuntimeException("Linphone Manager should be created before accessed")
        }

        /**
         * No-op if nothing was created; otherwise tears down the core through doDestroy and
         * drops the instance, so a later createAndStart builds a new one.
         */
        @kotlin.jvm.JvmStatic
        fun destroy() {
            if (thatInstance == null) return
            isExited = true
            thatInstance?.doDestroy()
            thatInstance = null
        }

        @kotlin.jvm.JvmStatic
        val isInstantiated: Boolean
        @Synchronized get() {
          return thatInstance != null
        }


        /**
         * Synchronized on the companion so concurrent callers cannot build two managers.
         * thatInstance is assigned only after startLibLinphone, which releases setCodecs' waiting
         * loop. H264 mode is set afterwards because lc reads thatInstance. The current phone call
         * state then blocks or allows SIP calls.
         */
        @kotlin.jvm.JvmStatic
        @Synchronized
        fun createAndStart(context: Context): SipLinphoneManager {
            if (thatInstance != null) {
                L.d("LINPHONE", "Already instantiated")
                return thatInstance!!
            }

            val linphoneManagerToSet = SipLinphoneManager(context)

            linphoneManagerToSet.startLibLinphone(context)
            thatInstance = linphoneManagerToSet
            H264Helper.setH264Mode(H264Helper.MODE_AUTO, lc)

            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val gsmIdle = tm.callState == TelephonyManager.CALL_STATE_IDLE

            setGsmIdle(gsmIdle)

            return thatInstance!!
        }


        /**
         * Ignored before creation. Idle allows SIP calls; a running phone call blocks them.
         */
        @kotlin.jvm.JvmStatic
        fun setGsmIdle(gsmIdle: Boolean) {
            if (thatInstance == null) return

            if (gsmIdle) {
              thatInstance?.allowSIPCalls()
            } else {
              thatInstance?.preventSIPCalls()
            }
        }
    }
}
