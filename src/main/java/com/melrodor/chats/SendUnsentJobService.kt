package com.melrodor.chats

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.support.annotation.RequiresApi
import com.zaldavio.kutility.log.L

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SendUnsentJobService : JobService() {
    override fun onStopJob(params: JobParameters?): Boolean {
        L.i(NetUtils.TAG, "On stop job")
        return true
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        NetUtils.sendUnsentMessages(baseContext)
        L.i(NetUtils.TAG, "On start job")
        // the chat service, once started, sends the messages: the job's own work is done
        return false
    }
}
