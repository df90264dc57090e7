/*
 * Handles Firebase push tokens and messages for the app, turning them into server registrations,
 * notifications or a SIP call start. On a new token it stores the token locally, then sends it to
 * two server endpoints only when a client auth id exists. Incoming messages are routed by their
 * "type" data field. Chat content types resolve the sender contact before posting a chat
 * notification, news and system types show a news notification, and missed calls resolve a name
 * and set a stored flag. Anything else, including a missing type, is treated as an incoming call.
 * Config is injected in onCreate, which the service lifecycle runs before any token or message
 * callback reads it.
 */
package cloud

import com.zaldavio.kutility.Analytics
import com.zaldavio.kutility.getHwID
import com.zaldavio.kutility.getIMEI
import com.zaldavio.kutility.log.L
import com.app.voipscan.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melrodor.base.Config
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.db.messages.Attachment
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.network.ChatApiClient
import com.melrodor.network.fetchErrorIfOccurred
import instruments.MelroDorApplication
import instruments.linphone.startSipAndAuth
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import network.NetApiClient
import notifications.NotificationsUtils
import storage.DataStorageManager

class MelroDorMessagingService : FirebaseMessagingService() {

    @Inject lateinit var config: Config

    companion object {
        val TAG = "GCM-Message"

        val TYPE_CALL = "call"
        val TYPE_TEXT = "text"

        val TYPE_IMAGE = "image"
        val TYPE_AUDIO = "audio"
        val TYPE_VIDEO = "video"

        val TYPE_NEWS_NOTIFICATION= "notification"
        val TYPE_SYSTEM_NOTIFICATION= "system_notification"
        val TYPE_MISSED_CALL= "missedCall"
    }

    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    override fun onCreate() {
        // Injection runs before super.onCreate so config is set before handleMissedCall or
        // buildNotification read config.contactUtils.
        inject()
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        //Save token to data storage
        DataStorageManager.getPreferenceStorage(applicationContext).savePushToken(token)
        Analytics.updateAppsFlyerUninstallToken(applicationContext, token)

        //Do not send token to server without a client auth id
        val clientAuthId: String = DataStorageManager.getPreferenceStorage(applicationContext).clientAuthId
        // The token is already saved above, so returning here skips only the server registration
        // calls.
        if (clientAuthId.isEmpty() || token.isEmpty()) {
            return
        }

        L.e(TAG, "Push token updated")

        // Both server calls are fire-and-forget. The empty error handlers discard any failure,
        // including errors raised by fetchErrorIfOccurred, and the returned subscriptions are not
        // kept.
        ChatApiClient.sendPush(token, clientAuthId)
                .flatMap { fetchErrorIfOccurred(it) }
                .subscribe({ }, { })

        NetApiClient.registerClientNotification(
                clientAuthId,
                token,
                getHwID(this),
                getIMEI(this))
                .subscribe({ }, { })
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val message: String = remoteMessage?.toString() ?: "-_-"
        L.e(TAG, "Message received: $message ")

        remoteMessage?.let { msg ->
            val type: String? = msg.data["type"]
            // Kotlin's equals on a nullable String is null-safe, so a null type matches none of
            // these branches and falls through to handleIncomingCall.
            if (type.equals(TYPE_IMAGE) || type.equals(TYPE_TEXT) || type.equals(TYPE_AUDIO) || type.equals(TYPE_VIDEO)) {
                handleIncomingMessage(msg, type)
            } else if (type.equals(TYPE_NEWS_NOTIFICATION)) {
                handleNews(msg)
            } else if (type.equals(TYPE_SYSTEM_NOTIFICATION)) {
                handleNews(msg)
            } else if (type.equals(TYPE_MISSED_CALL)) {
                handleMissedCall(msg)
            } else {
                handleIncomingCall(msg)
            }
        }
    }

    private fun handleNews(msg: RemoteMessage) {
        // A missing title falls back to "MelroDor", and a missing body falls back to empty text.
        val title = msg.data["title"] ?: "MelroDor"
        val text = msg.data["message"] ?: ""
        NotificationsUtils.showNewsNotification(this, title, text)
    }

    private fun handleMissedCall(msg: RemoteMessage) {
        // Unlike handleIncomingMessage, a missing user_id is not rejected; the "-1" placeholder is
        // still passed to resolveContactName.
        val from = msg.data["user_id"] ?: "-1"
        config.contactUtils.resolveContactName(from)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    NotificationsUtils.showMissedCallNotification(this, it)
                }, { t ->
                    L.e(TAG, "Failed to handle missed call. " + t.message)
                })
        // The flag is set synchronously, before the asynchronous name lookup finishes, so it is
        // stored even if that lookup fails.
        DataStorageManager.getPreferenceStorage(this).setMissedCalls(true)
    }

    private fun handleIncomingMessage(msg: RemoteMessage, type: String?) {
        val from = msg.data["user_id"] ?: "-1"
        // Messages without a user_id are dropped without posting any notification.
        if (from == "-1") {
            return
        }
        val roomId = msg.data["room_id"]
        val text = msg.data["message"] ?: ""
        val messageId = msg.data["message_id"] ?: ""

        L.d(TAG, "Incoming message from userid: " + from)
        L.d(TAG, "roomId: " + roomId)
        L.d(TAG, "text: " + text)
        L.d(TAG, "messageId: " + messageId)

        buildNotification(from, text, roomId, type)
    }

    private fun buildNotification(from: String, text: String, roomId: String?, type: String?) {
        // Both the contact lookup and the notification call run on an IO thread, not the main
        // thread.
        config.contactUtils.resolveContact(from)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ contact ->
                    L.e(TAG,"From: " + contact.name + " / " + contact.phone)
                    // For type "text" the payload text is shown. Image, audio and video show a
                    // fixed attachment string. Any other type falls back to the raw text.
                    if (type.equals(TYPE_TEXT)) {
                        buildTextNotification(roomId, text, contact)
                    } else if (type.equals(TYPE_IMAGE) || type.equals(TYPE_AUDIO) || type.equals(TYPE_VIDEO)) {
                        buildAttachmentNotification(roomId, contact)
                    } else {
                        buildTextNotification(roomId, text, contact)
                    }
                }, { t ->
                    L.e(TAG, "Failed to build notification. " + t.message)
                })
    }

    private fun buildAttachmentNotification(roomId: String?, contact: LocalContactDbo) {
        val msg = getString(R.string.notification_msg_attach)
        buildTextNotification(roomId, msg, contact)
    }

    private fun buildTextNotification(roomId: String?, msg: String, contact: LocalContactDbo) {
        // Without a room id no notification is posted, so text and attachment messages lacking
        // room_id show nothing.
        roomId?.let {
            NotificationsUtils.showChatNotification(this, contact, msg, it)
        }
    }

    /**
     * Builds a new message entity; it is not stored anywhere
     */
    private fun buildMessage(id: String, text: String, createdAt: Long, modifiedAt: Long, roomId: String, type: String, userId: String) {
        // Every built message starts as STATUS_NEW with an empty attachment list.
        val status = MessageStatus.STATUS_NEW
        val attachments: MutableList<Attachment> = arrayListOf()
        ChatMessageDbo(id, text, roomId, createdAt, modifiedAt, type, userId, status, true, attachments)
    }

    private fun handleIncomingCall(msg: RemoteMessage) {
        val number = msg.data["phone"]
        val name = msg.data["username"]
        L.e(TAG, "new call")
        // The application-wide shouldRegister flag is raised before startSipAndAuth runs, so it is
        // already true when SIP startup begins.
        MelroDorApplication.shouldRegister = true
        startSipAndAuth(applicationContext, true)
    }

}
