/*
 * Wraps android.util.Log so that each level call writes to logcat only while LOG_ENABLED is true,
 * using "no message" when the text is null. routeLogcatToFile starts a logcat process that writes
 * the log into a file on external storage, also only when enabled.
 */
package com.zaldavio.kutility.log

import android.os.Environment
import android.util.Log

import java.io.File
import java.io.IOException

object L {
    /**
     * Starts false, so nothing is logged until a caller sets it; every call reads it afresh.
     */
    var LOG_ENABLED = false
    fun e(tag: String, text: String?) {
        if (LOG_ENABLED)
            Log.e(tag, text ?: "no message")
    }

    fun w(tag: String, text: String?) {
        if (LOG_ENABLED)
            Log.w(tag, text ?: "no message")
    }

    fun d(tag: String, text: String?) {
        if (LOG_ENABLED)
            Log.d(tag, text ?: "no message")
    }

    fun i(tag: String, text: String?) {
        if (LOG_ENABLED)
            Log.i(tag, text ?: "no message")
    }

    fun routeLogcatToFile(): Process? {
        if (LOG_ENABLED) {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/melrodor_log.log")
            val cmd = "logcat -f $file\n"

            try {
                file.createNewFile()
                return Runtime.getRuntime().exec(cmd)
            } catch (e: IOException) {
                // the log file could not be made or logcat could not be started; no process is
                // returned
            }
        }
        return null
    }


}
