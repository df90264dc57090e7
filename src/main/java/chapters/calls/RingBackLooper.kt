/*
 * When the ring-back player finishes, the activity's player is started again 3500 ms later through
 * the activity's handler.
 */
package chapters.calls

import android.media.MediaPlayer

class RingBackLooper(private val activity: BaseCallActivity<*>): MediaPlayer.OnCompletionListener{
    override fun onCompletion(player: MediaPlayer?) {
        activity.handler.postDelayed({ activity.player?.start() }, 3500)
    }
}
