/*
 * Builds and shows the app's notifications: chat messages, news, missed calls, the ongoing call
 * and the SIP service. Tapping a chat, missed-call or news notification restarts HomeActivity with
 * the extras it reads in onCreate ("chat_action" + "room_id", "call_history", or the news extras of
 * getNewsIntent).
 */
package notifications

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import chapters.home.activity.HomeActivity
import com.app.voipscan.R
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.profile.NotificationsState

/**
 * Notification ids double as PendingIntent request codes, so each notification keeps its own
 * intent extras. Posting again with an id already in use replaces the notification that is shown.
 */
object NotificationsUtils {

    /**
     * These channel ids are registered by init only on Android O and newer; NotificationCompat
     * ignores them on older versions.
     */
    private const val CHANNEL_CHATS = "chats"
    private const val CHANNEL_CALLS = "calls"
    private const val CHANNEL_NEWS = "news"
    private const val CHANNEL_SERVICE = "service"

    /**
     * Fixed ids, so a second missed call or news item replaces the previous notification instead
     * of adding another.
     */
    private const val MISSED_CALL_ID = 1001
    private const val NEWS_ID = 1002

    fun init(application: Application) {
        // On O and newer, init has to run before anything is posted, because a notification on an
        // unregistered channel is not shown there. Calling it again keeps the importance each
        // existing channel already has.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL_CHATS,
                application.getString(R.string.notif_channel_chats), NotificationManager.IMPORTANCE_HIGH))
        manager.createNotificationChannel(NotificationChannel(CHANNEL_CALLS,
                application.getString(R.string.notif_channel_calls), NotificationManager.IMPORTANCE_HIGH))
        manager.createNotificationChannel(NotificationChannel(CHANNEL_NEWS,
                application.getString(R.string.notif_channel_news), NotificationManager.IMPORTANCE_DEFAULT))
        manager.createNotificationChannel(NotificationChannel(CHANNEL_SERVICE,
                application.getString(R.string.notif_channel_service), NotificationManager.IMPORTANCE_LOW))
    }

    /**
     * Nothing is shown for a contact whose notifications are turned off.
     */
    fun showChatNotification(context: Context, contact: LocalContactDbo, message: String, roomId: String) {
        if (contact.notifications == NotificationsState.DISABLED) return
        val intent = homeIntent(context)
                .putExtra("chat_action", true)
                .putExtra("room_id", roomId)
        // One slot per room: a new message in the same room replaces that room's notification. The
        // request code keeps each room's room_id extra apart, since PendingIntent matching ignores
        // extras and FLAG_UPDATE_CURRENT would otherwise overwrite them.
        val id = roomId.hashCode()
        val notification = NotificationCompat.Builder(context, CHANNEL_CHATS)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(contact.name)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
        NotificationManagerCompat.from(context).notify(id, notification)
    }

    fun showNewsNotification(context: Context, title: String, text: String) {
        // CLEAR_TASK works only together with NEW_TASK, so a tap drops the existing task and
        // starts HomeActivity fresh with the news extras.
        val intent = HomeActivity.getNewsIntent(context, title, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val notification = NotificationCompat.Builder(context, CHANNEL_NEWS)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NEWS_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
        NotificationManagerCompat.from(context).notify(NEWS_ID, notification)
    }

    fun showMissedCallNotification(context: Context, name: String) {
        val intent = homeIntent(context).putExtra("call_history", true)
        val notification = NotificationCompat.Builder(context, CHANNEL_CALLS)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.notif_missed_call))
                .setContentText(name)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, MISSED_CALL_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
        NotificationManagerCompat.from(context).notify(MISSED_CALL_ID, notification)
    }

    /**
     * Ongoing notification that brings the given call screen back.
     */
    fun getActiveCallNotification(context: Context, activity: Class<out Activity>): Notification {
        // SINGLE_TOP reuses the call screen when it is already on top instead of stacking a second
        // copy. Request code 0 is shared by every call for the same activity class, so with
        // FLAG_UPDATE_CURRENT the latest intent wins.
        val intent = Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Returned, not posted: the caller decides how it is shown. setOngoing keeps the user from
        // swiping it away, and no auto-cancel is set.
        return NotificationCompat.Builder(context, CHANNEL_CALLS)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notif_call_in_progress))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
    }

    /**
     * Has no content intent, so a tap does nothing; it sits on the low-importance service channel
     * and, like the call notification, is only built here.
     */
    fun getNotificationForService(context: Context): Notification {
        return NotificationCompat.Builder(context, CHANNEL_SERVICE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notif_service_running))
                .setOngoing(true)
                .build()
    }

    /**
     * Shared by the chat and missed-call notifications; the flags clear the task so that
     * HomeActivity's onCreate sees the new extras.
     */
    private fun homeIntent(context: Context) = Intent(context, HomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}
