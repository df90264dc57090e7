/*
 * Bound Android service that exposes NetworkService to clients in the same process: binding
 * returns a LocalBinder, and its getService hands back this service instance so callers can call
 * it directly.
 */
package com.melrodor.network.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.melrodor.base.Config

class NetworkServiceImpl : Service(), NetworkService {

    inner class LocalBinder : Binder() {

        fun getService(): NetworkService = this@NetworkServiceImpl
    }

    private val config by lazy { Config.getInstance() }
    private val mBinder: IBinder = LocalBinder()

    override fun sendImage(images: List<String>, message: String, roomId: String) {
        TODO("not implemented")
    }

    override fun onBind(intent: Intent?): IBinder = mBinder
}
