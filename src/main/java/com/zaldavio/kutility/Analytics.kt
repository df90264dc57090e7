/*
 * Starts Facebook app-event logging and AppsFlyer attribution from one call, and later hands
 * refreshed push tokens to AppsFlyer. This object holds no state of its own; all state lives in
 * the libraries' singletons.
 */
package com.zaldavio.kutility

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

object Analytics {

    /**
     * Facebook is initialized and activated before AppsFlyer is set up, and the same application
     * is passed to every SDK call.
     */
    fun init(application: Application,
             appsFlyerKey: String,
             fcmSenderId: String) {
        FacebookSdk.sdkInitialize(application)
        AppEventsLogger.activateApp(application)
        initAppsFlyer(application, appsFlyerKey, fcmSenderId)
    }

    private fun initAppsFlyer(application: Application,
                              appsFlyerKey: String,
                              fcmSenderId: String) {
        AppsFlyerLib.getInstance().init(
                appsFlyerKey,
                (object : AppsFlyerConversionListener {

                    override fun onInstallConversionDataLoaded(conversionData: Map<String, String>?) {
                    }

                    override fun onInstallConversionFailure(errorMessage: String?) {
                    }

                    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                    }

                    override fun onAttributionFailure(errorMessage: String?) {
                    }
                }),
                application)
        // Uninstall tracking gets the sender id before startTracking runs, so the setting is in
        // place when tracking begins.
        AppsFlyerLib.getInstance().enableUninstallTracking(fcmSenderId)
        AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * The token is passed through unchanged, including null, straight to the AppsFlyer singleton.
     */
    fun updateAppsFlyerUninstallToken(context: Context, token: String?) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
    }
}
