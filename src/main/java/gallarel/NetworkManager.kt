/*
 * Receives connectivity broadcasts and passes the connectivity service and the no-connectivity
 * flag to the SipLinphoneManager singleton, but only once it exists.
 */
package gallarel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class NetworkManager : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This is null when the intent is null, and false when the extra is absent.
        val noConnectivity = intent?.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)

        if (SipLinphoneManager.isInstantiated) {
            SipLinphoneManager.instance.connectivityChanged(connectivityManager, noConnectivity)
        }
    }
}
