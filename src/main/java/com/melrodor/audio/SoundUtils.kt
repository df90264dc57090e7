/*
 * Plays the device's default notification sound once and swallows any failure, so callers never
 * receive an exception.
 */
package com.melrodor.audio

import android.content.Context
import android.media.RingtoneManager

object SoundUtils {

    fun playNewMessageSound(context: Context){
        try {
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(context, notification)
            r.play()
        } catch (e: Exception) {
            // Any error is only printed here and never rethrown.
            e.printStackTrace()
        }
    }
}
