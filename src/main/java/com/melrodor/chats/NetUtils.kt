/*
 * Decides how the app learns that the network is back so that unsent chat messages get sent. On
 * Lollipop and later, subscribe schedules a JobScheduler job that waits for any network and runs
 * SendUnsentJobService. On older versions it registers a NetworkChangeReceiver for connectivity
 * broadcasts instead. Both paths end in sendUnsentMessages, which starts ChatService.
 */
package com.melrodor.chats

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.support.annotation.RequiresApi
import com.zaldavio.kutility.log.L
import com.melrodor.chats.socket.ChatService

object NetUtils {
    val TAG = "ConnectivityListener"

    /**
     * Fixed job id: scheduling again with the same id replaces the pending job rather than adding
     * a second one.
     */
    private var MY_BACKGROUND_JOB = 1

    fun sendUnsentMessages(context: Context?) {
        // The receiver passes a nullable context; with null nothing is started.
        if (context != null) {
            L.i(TAG, "Starting chat service")
            ChatService.start(context)
        }
    }

    fun subscribe(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.i(TAG, "Scheduling job")
            scheduleJob(context)
        } else {
            L.i(TAG, "Subscribing to connectivity broadcast")
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            // Each call registers a new receiver instance on the given context.
            context.registerReceiver(NetworkChangeReceiver(), filter)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun scheduleJob(context: Context) {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The job may run on any network type and does not wait for charging.
        val builder = JobInfo
                .Builder(MY_BACKGROUND_JOB, ComponentName(context, SendUnsentJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setRequiresCharging(false)
                .build()

        jobScheduler.schedule(builder)
    }

}
