/*
 * Application class that sets up dependency injection, crash reporting, analytics, preferences,
 * fonts, statistics, notifications and Tapjoy in onCreate. It also acts as Tapjoy's connect
 * listener. Its companion keeps a list of visible activities. ChatService is started when the
 * first activity is added. A stop is scheduled 500 ms after the list empties, and it only runs if
 * the list is still empty then. onTerminate stops the chat service and MelroDorService.
 */
package instruments

import android.support.multidex.MultiDexApplication
import android.support.v7.app.AppCompatActivity
import chapters.calls.MelroDorService
import com.zaldavio.kutility.Analytics
import com.zaldavio.kutility.ext.DelegatesExt
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.metrica.StatHelper
import com.app.voipscan.R
import com.app.melrodor.di.ApplicationComponent
import com.app.melrodor.di.ApplicationModule
import com.app.melrodor.di.DaggerApplicationComponent
import com.arellomobile.mvp.RegisterMoxyReflectorPackages
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.core.CrashlyticsCore
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import com.melrodor.chats.socket.ChatService
import io.fabric.sdk.android.Fabric
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import notifications.NotificationsUtils
import uk.co.chrisjenx.calligraphy.CalligraphyConfig
import utils.Prefs
import java.util.concurrent.TimeUnit

@RegisterMoxyReflectorPackages("com.melrodor.chat", "com.zaldavio.kutility")
class MelroDorApplication : MultiDexApplication(), TJConnectListener {

    override fun onConnectSuccess() {
        L.d("TapJoy", "Connection success")
    }

    override fun onConnectFailure() {
        L.w("TapJoy", "Connection failure")
    }

    companion object {
        val SAVE_TO_FILE = false

        /**
         * Assigned by initDagger during onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var applicationComponent: ApplicationComponent

        /**
         * Id returned by ChatService.start and later handed back to ChatService.stop; it is not
         * cleared after a stop.
         */
        var chatServiceStartId: String? = null

        /**
         * A pending delayed stop; while it is non-null and not disposed, scheduleStopChatService
         * schedules no second one.
         */
        private var scheduledChatServiceStop: Disposable? = null
        var shouldRegister = false

        /**
         * The most recently added activity that is still visible, or null when none is.
         */
        val currentActivity: AppCompatActivity?
            get() = visibleActivities.lastOrNull()

        var instance: MelroDorApplication by DelegatesExt.notNullSingleValue()

        private val visibleActivities: MutableList<AppCompatActivity> = mutableListOf()

        /**
         * Starts the service only when the count goes from 0 to 1; adding A starts it, adding B
         * then leaves it alone.
         */
        fun addActivity(activity: AppCompatActivity) {
            visibleActivities.add(activity)
            if (visibleActivities.size == 1) {
                chatServiceStartId = ChatService.start(instance)
            }
        }

        /**
         * Removes one occurrence; reaching zero, even on a redundant call, triggers a scheduled
         * stop.
         */
        fun removeActivity(activity: AppCompatActivity) {
            visibleActivities.remove(activity)
            if (visibleActivities.size == 0) {
                scheduleStopChatService()
            }
        }

        // Stops the chat service shortly after the last activity is gone, unless one became visible again
        private fun scheduleStopChatService() {
            if (scheduledChatServiceStop != null && (scheduledChatServiceStop?.isDisposed != true)) {
                return
            }

            // With no start id the result is null, so nothing is scheduled.
            scheduledChatServiceStop = chatServiceStartId?.let {
                Single.just(it)
                        .delay(500, TimeUnit.MILLISECONDS)
                        .subscribe(
                                { if (visibleActivities.size == 0) ChatService.stop(instance, it) },
                                { }
                        )
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first because addActivity and the stop logic pass instance to ChatService.
        instance = this
        initDagger()
        initFabric()
        initAnalytics()

        Prefs.initialize(applicationContext)

        initCalligraphy()

        StatHelper.init(this)

        NotificationsUtils.init(this)

        // Passing this makes onConnectSuccess or onConnectFailure log the outcome.
        Tapjoy.connect(applicationContext, "TAPJOY_SDK_KEY_PLACEHOLDER", null, this)
        Tapjoy.setDebugEnabled(true)
    }

    private fun initAnalytics() {
        Analytics.init(
                this,
                "ANALYTICS_APP_KEY_PLACEHOLDER",
                "ANALYTICS_APP_ID_PLACEHOLDER"
        )
    }

    private fun initDagger() {
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()

    }

    override fun onTerminate() {
        super.onTerminate()
        chatServiceStartId?.let {
            ChatService.stop(this, it)
        }

        // MelroDorService is stopped only when it reports itself running.
        if (MelroDorService.isRunning) {
            MelroDorService.stopService(this)
        }
    }

    private fun initCalligraphy() {
        // Sets a default font path and R.attr.fontPath as the attribute for per-view font
        // overrides.
        CalligraphyConfig.initDefault(
                CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/ProximaNova-Reg.otf")
                        .setFontAttrId(R.attr.fontPath)
                        .build())
    }

    private fun initFabric() {
        // Registers Crashlytics with its core explicitly enabled, together with Answers.
        Fabric.with(
                this,
                Crashlytics.Builder()
                        .core(CrashlyticsCore.Builder().disabled(false).build())
                        .build(),
                Answers()
        )
    }
}
