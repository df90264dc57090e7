/*
 * Reacts to connectivity broadcasts registered by NetUtils.subscribe on pre-Lollipop devices, and
 * starts the chat service only when NetworkUtil reports a mobile or Wi-Fi connection.
 */
package com.melrodor.chats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.NetworkUtil

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val status = NetworkUtil.getNetworkStatus(context)
        if (status == NetworkUtil.NETWORK_STATUS_MOBILE || status == NetworkUtil.NETWORK_STATUS_WIFI) {
            L.i(NetUtils.TAG, "Got connected status in broadcast")
            NetUtils.sendUnsentMessages(context)
        }
    }
}
