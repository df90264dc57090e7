/*
 * Runs a started, unbound service that puts itself in the foreground with an active-call
 * notification. The direction passed to launch decides which call activity the notification
 * targets. Callers use launch, which stores the direction as an extra and starts the service.
 * onStartCommand then calls setForeground, which reads that extra back.
 */
package chapters.calls

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import notifications.NotificationsUtils

class CallService: Service() {

    override fun onCreate() {
        super.onCreate()

    }

    private fun setForeground(intent:Intent?){
        intent?.let {
            // A missing extra counts as an incoming call. Values other than CALL_INCOMING or
            // CALL_OUTGOING start no foreground notification at all.
            val type = it.getIntExtra(ARG_DIRECTION, CALL_INCOMING)
            if(type == CALL_INCOMING){
                startForeground(NOTIFICATION_ID, NotificationsUtils.getActiveCallNotification(this, IncomingCallActivity::class.java) )
            }
            else if(type == CALL_OUTGOING){
                startForeground(NOTIFICATION_ID, NotificationsUtils.getActiveCallNotification(this, OutgoingCallActivity::class.java) )
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        setForeground(intent)
        // After the system kills the service, it is not recreated automatically.
        return Service.START_NOT_STICKY
    }


    override fun onBind(intent: Intent?): IBinder? = null

    companion object {

        fun launch(context: Context, direction:Int){
            val intent = Intent(context, CallService::class.java)
            intent.putExtra(ARG_DIRECTION, direction)
            context.startService(intent)
        }

        private val NOTIFICATION_ID = 32000
        private val ARG_DIRECTION = "direction"

        val CALL_INCOMING = 1
        val CALL_OUTGOING = 2
    }
}
