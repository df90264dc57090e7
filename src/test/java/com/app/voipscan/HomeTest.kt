/*
 * Top-level helpers set up state on the test server and read the home screen, and each HomeTest
 * case uses them after signing in its own number. peer and chatFrom act as a second account over
 * plain HTTP and a Socket.IO client, so the signed-in app gets messages it did not send. shownTab,
 * selectTab and badge drive and read the bottom bar and the fragment container of a launched
 * HomeActivity. Most checks click first and then wait on these readers.
 */
package com.app.voipscan

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import chapters.history.CallHistoryFragment
import chapters.home.activity.HomeActivity
import chapters.home.fragments.DialerFragment
import chapters.settings.SettingsFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrodor.chats.rooms.DialogsFragment
import com.roughike.bottombar.BottomBar
import io.reactivex.plugins.RxJavaPlugins
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import storage.DataStorageManager
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Another confirmed account on the server, registered and logged in over HTTP; returns its client id.
fun peer(phone: String): String {
    // The value Accounts.register returns is posted as the login code, so the login below goes
    // through the phone-and-code form.
    val body = FormBody.Builder().add("phone", phone).add("code", Accounts.register(phone)).build()
    val login = Request.Builder().url("${TestServer.start()}/api/login").post(body).build()
    // The response is closed by use, and a body without an "id" field makes the call throw rather
    // than return.
    return OkHttpClient().newCall(login).execute().use { JsonParser().parse(it.body()!!.string()).asJsonObject["id"].asString }
}

// The peer writes to the user in their private room over the chat socket, as the peer's app does.
fun chatFrom(peerId: String, userId: String, text: String) {
    val server = TestServer.start()
    // The body lists only the recipient, as a users array holding userId; the peer is named as
    // owner in the query string instead.
    val room = JsonObject().apply { add("users", JsonArray().apply { add(userId) }) }.toString()
    val create = Request.Builder().url("$server/chat/rooms?owner=$peerId")
            .post(RequestBody.create(MediaType.parse("application/json"), room)).build()
    val roomId = OkHttpClient().newCall(create).execute().use { JsonParser().parse(it.body()!!.string()).asJsonObject["room_id"].asString }
    val socket = IO.socket(server)
    val sent = CountDownLatch(1)
    val message = JsonObject().apply { addProperty("room_id", roomId); addProperty("message", text) }.toString()
    // The message is emitted only from the join's acknowledgement, and the latch opens only on the
    // message's own acknowledgement, so returning means the server took both, in that order.
    socket.on(Socket.EVENT_CONNECT) {
        socket.emit("on_join", JsonObject().apply { addProperty("username", peerId) }.toString(), Ack {
            socket.emit("on_message", message, Ack { sent.countDown() })
        })
    }
    socket.connect()
    // Throws IllegalStateException "message not sent" when no acknowledgement arrives within 15
    // seconds.
    check(sent.await(15, TimeUnit.SECONDS)) { "message not sent" }
    socket.close()
}

fun storage() = DataStorageManager.getPreferenceStorage(RuntimeEnvironment.getApplication())

/**
 * The server's log file is named by the voipscan.server.log system property, and each line is read
 * as one entry.
 */
fun serverLog(): List<String> = File(System.getProperty("voipscan.server.log")).readLines()

/**
 * Whichever fragment the container holds now, or null when it holds none.
 */
fun shownTab(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer)

fun selectTab(home: HomeActivity, id: Int) = home.findViewById<BottomBar>(R.id.bnvNavBar).getTabWithId(id).performClick()

// The tab's badge text, null while no badge shows.
fun badge(home: HomeActivity, id: Int): String? = (home.findViewById<BottomBar>(R.id.bnvNavBar).getTabWithId(id).getChildAt(1) as TextView)
        .takeIf { it.visibility == View.VISIBLE }?.text?.toString()

@RunWith(AppTestRunner::class)
class HomeTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    @Test
    fun eachTabShowsItsScreen() {
        Accounts.signIn("79990800001")
        val home = launchApp()
        // A crash on the main thread (an error nothing handles) fails the test, as it ends the app.
        val crashes = mutableListOf<Throwable>()
        // Routes RxJava errors that nothing else handles into the list instead of the default
        // handler.
        RxJavaPlugins.setErrorHandler { crashes += it }
        // Pairs of tab id and the fragment class that tab must show, visited in this order and
        // ending on the dialer tab.
        for ((tab, screen) in listOf(R.id.mbHistory to CallHistoryFragment::class.java, R.id.mbChats to DialogsFragment::class.java,
                R.id.mbSettings to SettingsFragment::class.java, R.id.mbKeys to DialerFragment::class.java)) {
            selectTab(home, tab)
            // The !! cannot fail because isInstance(null) is false, so the second check runs only
            // once a fragment is present; it also needs the fragment's view shown, not just added.
            waitUntil { screen.isInstance(shownTab(home)) && shownTab(home)!!.view?.isShown == true }
        }
        // Restores RxJava's default handling before the assertion, so a failing assertion does not
        // leave the collector installed.
        RxJavaPlugins.setErrorHandler(null)
        // Comparing with an empty list makes a failure print the collected errors.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    // The chats badge counts the unread messages of the rooms the chats tab loaded from the server.
    @Test
    fun chatsBadgeFollowsServerUnreadCount() {
        Accounts.signIn("79990800002")
        val me = storage().clientAuthId
        val other = peer("79990800003")
        // Both messages go to one private room, so the chats list should hold one row and the
        // badge should read 2.
        chatFrom(other, me, "hello")
        chatFrom(other, me, "are you there?")
        val home = launchApp()
        // No badge shows before the chats tab loads any rooms, even though the server already
        // holds the unread messages.
        assertNull(badge(home, R.id.mbChats))
        selectTab(home, R.id.mbChats)
        waitUntil { (shownTab(home) as? DialogsFragment)?.view?.findViewById<RecyclerView>(R.id.dialogs_list)?.adapter?.itemCount == 1 }
        // The badge is read from another tab, after the chats tab has loaded the room.
        selectTab(home, R.id.mbKeys)
        waitUntil { badge(home, R.id.mbChats) == "2" }
    }

    @Test
    fun emptyNamePromptLeadsToSettings() {
        Accounts.signIn("79990800004")
        val home = launchApp()
        // The fresh account has no name, so this prompt is the latest dialog as soon as the home
        // screen starts, with no click needed.
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(R.string.alert_no_name_text), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shownTab(home) is SettingsFragment }
    }
}
