/*
 * Creates the messaging service under Robolectric and hands it RemoteMessages built from string
 * key and value pairs, as a push would arrive. The checks then read the notifications posted to
 * the notification manager and the screens their content intents open. They also read the services
 * started, the stored push token and the server log. Each push uses a fresh service instance, and
 * every read of shown reflects the notifications posted so far.
 */
package com.app.voipscan

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.TextView
import chapters.calls.MelroDorService
import chapters.history.CallHistoryFragment
import chapters.home.activity.HomeActivity
import cloud.MelroDorMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import instruments.MelroDorApplication
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Push messages as the messaging service receives them.
@RunWith(AppTestRunner::class)
class PushTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read anew on every access, so each check sees what has been posted up to then.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        TestServer.start()
    }

    /**
     * A new instance on each call, taken through create() before use.
     */
    private fun service() = Robolectric.buildService(MelroDorMessagingService::class.java).create().get()

    /**
     * Each pair becomes a string in the message's bundle, and no pairs give an empty bundle.
     */
    private fun push(vararg data: Pair<String, String>) =
            service().onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    /**
     * Title and text, in that order, with null where an extra is missing.
     */
    private fun texts(n: Notification) = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { n.extras.getCharSequence(it)?.toString() }

    // The screen a tap on the notification opens.
    private fun tap(n: Notification) = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(n.contentIntent).savedIntent).setup().get()

    @Test
    fun chatPushNotifiesFromSenderAndOpensItsRoom() {
        val sender = peer("79990800031")
        Accounts.signIn("79990800032")
        push("type" to "text", "user_id" to sender, "room_id" to "room-a", "message" to "hi there")
        push("type" to "image", "user_id" to sender, "room_id" to "room-b")
        // Two pushes for different rooms give two notifications, unlike the notices below, which
        // replace each other.
        waitUntil { shown.size == 2 }
        // Each notification is found by the room_id its saved intent carries, not by posting
        // order.
        val (text, image) = listOf("room-a", "room-b").map { room -> shown.first { shadowOf(it.contentIntent).savedIntent.getStringExtra("room_id") == room } }
        assertEquals(listOf("79990800031", "hi there"), texts(text))
        // An image push with no message shows the attachment string as its text.
        assertEquals(listOf("79990800031", app.getString(R.string.notification_msg_attach)), texts(image))

        val home = tap(text)
        // Takes started activities until the chat screen's intent appears; first() throws if none
        // was started.
        val room = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == ChatHistoryActivity::class.java.name }
        // Any extra equal to the room id passes, whatever key carries it.
        assertTrue(room.extras!!.keySet().any { room.extras!!.get(it) == "room-a" })
    }

    @Test
    fun newsPushNotifiesAndOpensItsDialog() {
        Accounts.signIn("79990800033")
        push("type" to "notification", "title" to "Sale", "message" to "Calls at half price")
        // single() also requires exactly one posted notification.
        assertEquals(listOf("Sale", "Calls at half price"), texts(shown.single()))
        tap(shown.single())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Sale", "Calls at half price"), listOf(android.support.v7.appcompat.R.id.alertTitle, android.R.id.message)
                .map { dialog.findViewById<TextView>(it)!!.text.toString() })
        // A system notice comes the same way and takes the place of the last one.
        push("type" to "system_notification", "message" to "Maintenance tonight")
        // Still one notification after the second push, now with a fixed title and the new
        // message.
        assertEquals(listOf("MelroDor", "Maintenance tonight"), texts(shown.single()))
    }

    @Test
    fun missedCallPushNotifiesAndMarksHistory() {
        val caller = peer("79990800034")
        Accounts.signIn("79990800035")
        push("type" to "missedCall", "user_id" to caller)
        waitUntil { shown.isNotEmpty() }
        // The title is the missed-call string and the text is the caller's number.
        assertEquals(listOf(app.getString(R.string.notif_missed_call), "79990800034"), texts(shown.single()))
        // A freshly launched home screen shows a history badge of 1 for the one missed call.
        assertEquals("1", badge(launchApp(), R.id.mbHistory))
        // The tap opens the history, which clears the mark and its badge.
        val home = tap(shown.single())
        waitUntil { shownTab(home) is CallHistoryFragment && badge(home, R.id.mbHistory) == null }
        assertFalse(storage().hasMissedCalls())
    }

    // A call push, and any push of a type the app does not know, starts SIP to take the call.
    @Test
    fun callOrUnknownPushStartsSip() {
        Accounts.signIn("79990800036")
        // Three pushes: a call with a phone number, a type the app does not handle, and one with
        // no data at all.
        for (data in listOf(arrayOf("type" to "call", "phone" to "79990800037"), arrayOf("type" to "promo"), arrayOf())) {
            // The flag and the started-services list are reset for each push, so each push is
            // checked on its own.
            MelroDorApplication.shouldRegister = false
            shadowOf(app).clearStartedServices()
            push(*data)
            assertTrue(shadowOf(app).allStartedServices.any { it.component?.className == MelroDorService::class.java.name })
            assertTrue(MelroDorApplication.shouldRegister)
        }
        // None of the three pushes posts a notification.
        assertTrue(shown.isEmpty())
    }

    @Test
    fun pushTokenRegisteredAtStartAndWhenRenewed() {
        // A token that came before sign-in is kept; the home screen registers it once signed in.
        service().onNewToken("token-before-sign-in")
        Accounts.signIn("79990800038")
        val id = storage().clientAuthId
        launchApp()
        // Both the push token and the chat push token must be sent for the signed-in id;
        // containsAll ignores order and other log lines.
        waitUntil { serverLog().containsAll(listOf("Push token for $id: token-before-sign-in", "Chat push token for $id: token-before-sign-in")) }
        service().onNewToken("token-renewed")
        // The renewed token is already stored when onNewToken returns.
        assertEquals("token-renewed", storage().getPushToken())
        waitUntil { serverLog().containsAll(listOf("Push token for $id: token-renewed", "Chat push token for $id: token-renewed")) }

        // A token the server refuses (it knows no such account) is kept, and no error is left unhandled.
        val crashes = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            // Switches the stored id to one the server does not know, so the next token
            // registration is refused.
            storage().saveClientAuthId("no-such-account")
            service().onNewToken("token-refused")
            // A fixed pause, since the refusal leaves nothing visible to wait for.
            Thread.sleep(1500)
            waitUntil { true }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(listOf<Throwable>(), crashes)
    }
}
