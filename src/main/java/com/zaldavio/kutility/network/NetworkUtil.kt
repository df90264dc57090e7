/*
 * Reports whether the active network is Wi-Fi, mobile or absent, as small integer codes.
 * getConnectivityStatus reads the connectivity service. getNetworkStatus adds a null-context guard
 * and maps those codes onto a parallel status set.
 */
package com.zaldavio.kutility.network

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    val TYPE_WIFI = 1
    val TYPE_MOBILE = 2
    val TYPE_NOT_CONNECTED = 0

    val NETWORK_STATUS_NOT_CONNECTED = 0
    val NETWORK_STATUS_WIFI = 1
    val NETWORK_STATUS_MOBILE = 2

    fun getConnectivityStatus(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo
        // A missing active network and one of another type, such as Ethernet, both fall through to
        // TYPE_NOT_CONNECTED.
        if (null != activeNetwork) {
            if(activeNetwork.type == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI

            if(activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE
        }
        return TYPE_NOT_CONNECTED
    }

    fun getNetworkStatus(context: Context?): Int {
        if (context == null)
            return NETWORK_STATUS_NOT_CONNECTED
        val conn = NetworkUtil.getConnectivityStatus(context)
        // Both code sets use 0, 1 and 2 alike, so the mapping returns conn unchanged, for example
        // TYPE_MOBILE 2 becomes NETWORK_STATUS_MOBILE 2.
        var status = 0
        when (conn) {
            NetworkUtil.TYPE_WIFI -> status = NETWORK_STATUS_WIFI
            NetworkUtil.TYPE_MOBILE -> status = NETWORK_STATUS_MOBILE
            NetworkUtil.TYPE_NOT_CONNECTED -> status = NETWORK_STATUS_NOT_CONNECTED
        }
        return status
    }
}
