/*
 * Tells whether the active network is fast enough for normal-bandwidth calls: Wi-Fi, Ethernet or a
 * mobile network faster than 2G.
 */
package instruments.linphone

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

fun isHighBandwidthConnection(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = cm.activeNetworkInfo ?: return false
    if (!info.isConnected) return false
    if (info.type != ConnectivityManager.TYPE_MOBILE) return true
    return when (info.subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN -> false
        else -> true
    }
}

fun Context.isBandwidthConnectionHigh(): Boolean = isHighBandwidthConnection(this)
