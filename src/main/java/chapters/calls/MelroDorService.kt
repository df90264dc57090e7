/*
 * Keeps the SIP stack alive as an Android service while a call screen keeps sending keepalive
 * events. On create it registers on the EventBus and goes foreground on Android O and later. It
 * then starts or reuses the shared manager M under a class lock, attaches a listener that logs
 * registration changes, and starts a one-shot watchdog. The watchdog stops the service if no
 * VoipServiceKeepAlive event arrived during its ten-second wait. The companion holds the running
 * flag and instance that other code reads, plus helpers to start the service and to stop it after
 * a delay.
 */
package chapters.calls

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.zaldavio.kutility.ext.log
import com.zaldavio.kutility.log.L

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import notifications.NotificationsUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.linphone.core.Core
import org.linphone.core.ProxyConfig
import org.linphone.core.RegistrationState

import gallarel.BaseCoreListener
import gallarel.BluetoothManager
import gallarel.SipLinphoneManager
import gallarel.SipLinphoneManager.M

class MelroDorService : Service() {

    /**
     * Only cleared in onDestroy; being lazy, that clear creates the composite if nothing touched
     * it before.
     */
    private val disposables by lazy { CompositeDisposable() }
    private val coreListener = object : BaseCoreListener() {
        override fun onRegistrationStateChanged(lc: Core?, proxyCfg:
        ProxyConfig?, state: RegistrationState?, message: String
        ?) {
            super.onRegistrationStateChanged(lc, proxyCfg, state, message)
            log("registration state in Service -> $state, mess ->> $message")
        }
    }

    /**
     * Starts true, so a watchdog that hears no keepalive in its first wait stops the service;
     * written by onKeepAlive on an EventBus thread and read by the watchdog thread, hence
     * volatile.
     */
    @Volatile
    private var shouldStop: Boolean = true

    /**
     * ASYNC mode delivers the event on an EventBus background thread, never on the poster's
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onKeepAlive(event: VoipServiceKeepAlive) {
        L.d(TAG, "Got voip service keepalive")
        shouldStop = false
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * START_NOT_STICKY: if the system kills the process, the service is not recreated until
     * something starts it again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        isRunning = true
        instance = this
        // On O and later, startService goes through startForegroundService, which requires
        // startForeground soon after creation; earlier versions skip the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, NotificationsUtils
                    .getNotificationForService(this))
        }
        L.e("LINPHONE", "Service onCreate")
        prepareSipManager()
        //Start watchdog
        Watchdog().start()
    }

    override fun onDestroy() {
        stopForeground(true)
        disposables.clear()
        isRunning = false
        instance = null
        EventBus.getDefault().unregister(this)
        // A call the core still holds goes on: SIP stays up for it, and the next start takes it up
        if ((M.lc?.callsNb ?: 0) == 0) M.destroy()
        super.onDestroy()
    }

    private fun prepareSipManager() {
        //Prepare core listener
        synchronized(SipLinphoneManager::class.java) {
            // The class lock keeps two concurrent callers from both creating the manager; an
            // existing manager is reused, yet the started event is posted either way.
            if (!M.isInstantiated)
                M.createAndStart(applicationContext)
            EventBus.getDefault().post(LinphoneStartedEvent())
            val lc = M.lc
            lc?.addListener(coreListener)
            BluetoothManager.getInstance().initBluetooth()
        }
    }

    inner class Watchdog : Thread() {
        override fun start() {
            super.start()
            L.i(TAG, "Starting watchdog")
        }

        override fun run() {
            super.run()
            // Checks once: if no keepalive arrived during the ten seconds, the service is stopped;
            // either way the flag is then set back to true.
            sleep(TimeUnit.SECONDS.toMillis(10))
            if (shouldStop) {
                L.w(TAG, "Voip service watchdog stopping")
                applicationContext.stopService(Intent(applicationContext, MelroDorService::class.java))
            }
            shouldStop = true
        }
    }

    companion object {
        const val NOTIFICATION_ID = 12
        const val TAG = "SipService"

        @Volatile
        var isRunning = false
        @Volatile
        var instance: MelroDorService? = null

        @JvmStatic
        fun isReady(): Boolean = instance != null

        /**
         * Waits five seconds on an Rx computation thread and stops only if the service is still
         * running then, so a stop that happened during the wait is not repeated.
         */
        fun stopService(context: Context) {
            L.d(TAG, "Stopping sip service in 5 seconds")
            Single.just(true)
                    .delay(5, TimeUnit.SECONDS)
                    .subscribe(Consumer {
                        if (isRunning) {
                            context.stopService(Intent(context, MelroDorService::class.java))
                            L.d(TAG, "Sip service stopped")
                        }
                    })
        }

        fun startService(context: Context) {
            L.i(TAG, "Starting service")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(Intent(context, MelroDorService::class.java))
            } else context.startService(Intent(context, MelroDorService::class.java))
        }
    }
}
