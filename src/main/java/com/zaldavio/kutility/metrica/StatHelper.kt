/*
 * Sends BaseEvent instances to Firebase Analytics, AppsFlyer and Facebook app events, and works
 * out the user's country stored in each event. init must run before sendEvent; until then events
 * are dropped with a note through L. Each event goes to all three under the same name, with
 * toBundle output for Firebase and Facebook and toMap output for AppsFlyer.
 */
package com.zaldavio.kutility.metrica

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.telephony.TelephonyManager

import com.zaldavio.kutility.log.L
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import java.lang.ref.WeakReference
import java.util.Locale

object StatHelper {
    private var TAG = "StatHelper"
    private var initialized: Boolean = false
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var fbLogger: AppEventsLogger? = null
    /**
     * Held weakly so that this object does not keep the Context alive; AppsFlyer receives whatever
     * get returns at send time.
     */
    private lateinit var contextRef: WeakReference<Context>

    fun init(context: Context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        fbLogger = AppEventsLogger.newLogger(context)
        contextRef = WeakReference(context)
        initialized = true
    }

    fun sendEvent(event: BaseEvent) {
        if (!initialized) {
            L.i(TAG, "Statistics not initialized")
            return
        }
        L.i(TAG, "Reporting event: ${event.eventName}, with args: ${Gson().toJson(event)}")

        mFirebaseAnalytics?.logEvent(
            event.eventName,
            event.toBundle()
        )
        AppsFlyerLib.getInstance().trackEvent(
            contextRef.get(), event.eventName, event.toMap()
        )
        fbLogger?.logEvent(event.eventName, event.toBundle())
    }


    /**
     * Prefers the SIM's two-letter ISO code, then the network's when the phone is not CDMA, both
     * lowercased; any exception, or a code that is null or not two letters long, falls through to
     * the locale.
     */
    fun getUserCountry(context: Context): String {
        try {
            val tm =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry = tm.simCountryIso
            if (simCountry != null && simCountry.length == 2) { // sim country
                return simCountry.toLowerCase(Locale.US)
            } else // network country
                if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                    val networkCountry = tm.networkCountryIso
                    if (networkCountry != null && networkCountry.length == 2) { // network country
                        return networkCountry.toLowerCase(Locale.US)
                    }
                }
        } catch (e: java.lang.Exception) {
            // fall back to the locale below
        }

        return getCountryByLocale(context)
    }

    /**
     * Unlike the branches above, this gives the locale's three-letter ISO code as the locale
     * reports it, so a US user reads "us" from the SIM but "USA" here.
     */
    private fun getCountryByLocale(context: Context): String {
        val resources: Resources = context.getResources()
        val config: Configuration = resources.getConfiguration()
        return config.locale.isO3Country
    }

}
