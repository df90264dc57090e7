/*
 * Tests the chat screens against a live test server over socket.io. A Peer stands in for the other
 * user's app: it joins with its own socket and logs every event it receives. Tests either act in
 * the UI and poll that log, or emit as the peer and poll the UI's rows. Each test calls users to
 * sign in and create a shared room, then openChat to build the chat screen and start the chat
 * service. Link is a TCP relay between the app and the server that can be cut to simulate an
 * outage.
 */
package com.app.voipscan

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.melrodor.audio.VSAudioManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrodor.chats.chat.ui.ChatFragment
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.socket.ChatService
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The pairs go through a map, so a repeated key keeps only its last value.
 */
fun json(vararg fields: Pair<String, Any>): String = Gson().toJson(mapOf(*fields))

// The other user's app as the chat server sees it: a socket joined as that user, keeping what it is sent.
class Peer(val id: String) {
    // Socket callbacks append from socket.io threads while the test thread reads in polls, hence
    // the copy-on-write list.
    val events = CopyOnWriteArrayList<Pair<String, JsonObject>>()
    // The value that TestServer.start() returns is used as the socket address.
    private val socket = IO.socket(TestServer.start())

    // Listeners are registered before connect so that no early event is missed. The constructor
    // blocks until the server acknowledges on_join, and check throws IllegalStateException after
    // 15 seconds.
    init {
        val joined = CountDownLatch(1)
        for (e in listOf("on_message", "message_change", "on_typing", "delete_message", "on_joined"))
            // Only the first argument of each event is parsed, and it must be a JSON object.
            socket.on(e) { events += e to JsonParser().parse(it[0].toString()).asJsonObject }
        // on_join is sent again on each connect. Once the latch reaches zero, further countDown
        // calls change nothing.
        socket.on(Socket.EVENT_CONNECT) { socket.emit("on_join", json("username" to id), Ack { joined.countDown() }) }
        socket.connect()
        check(joined.await(15, TimeUnit.SECONDS)) { "peer did not join" }
    }

    fun emit(event: String, vararg fields: Pair<String, Any>) = socket.emit(event, json(*fields))
    // Returns the earliest logged payload of that event that passes the test, or null, so callers
    // can poll it.
    fun got(event: String, test: (JsonObject) -> Boolean) = events.firstOrNull { it.first == event && test(it.second) }?.second
    fun close() = socket.close()
}

// A line between the app and the server that can be cut (server down for the app) and joined again.
class Link(private val target: Int) {
    /**
     * Binding to port 0 and closing at once yields a free port number, which every later up()
     * binds again.
     */
    val port = ServerSocket(0).use { it.localPort }
    private var listener: ServerSocket? = null
    private val open = CopyOnWriteArrayList<java.net.Socket>()

    fun up() = ServerSocket().also { s ->
        s.reuseAddress = true
        s.bind(InetSocketAddress("127.0.0.1", port))
        listener = s
        thread(isDaemon = true) {
            while (true) {
                // accept throws once down() closes the listener. runCatching turns that into null,
                // which ends the loop and its thread.
                val a = runCatching { s.accept() }.getOrNull() ?: break
                // Each accepted connection gets its own new connection to the target, joined by
                // one copy thread per direction.
                val b = java.net.Socket("127.0.0.1", target)
                // Both ends are kept so that down() can cut live connections, not just stop new
                // ones.
                open += a; open += b
                pipe(a, b); pipe(b, a)
            }
        }
    }

    private fun pipe(from: java.net.Socket, to: java.net.Socket) = thread(isDaemon = true) {
        runCatching { from.getInputStream().copyTo(to.getOutputStream()) }
        // When either direction ends, both sockets close, which also ends the copy thread running
        // the other way.
        runCatching { from.close(); to.close() }
    }

    /**
     * Closing the listener and every piped socket drops the app's current connection and refuses
     * new ones until up().
     */
    fun down() {
        listener?.close()
        open.forEach { runCatching { it.close() } }
        open.clear()
    }
}

@RunWith(AppTestRunner::class)
class ChatTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every activity a test built, so tearDown can finish and destroy them in reverse order.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Stays null until openChat starts the service, and openChat uses that null to decide whether
     * to launch the app first.
     */
    private var service: ServiceController<ChatService>? = null
    private var peer: Peer? = null
    private lateinit var me: String

    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun tearDown() {
        opened.reversed().forEach { it.get().finish(); it.pause().stop().destroy() }
        service?.destroy()
        peer?.close()
    }

    // Signs the user in, makes a peer with a private room shared with the user; returns the room id.
    private fun users(n: Int): String {
        // n goes into both phone numbers, so tests that pass different n use separate accounts.
        Accounts.signIn("799913000${n}1")
        me = storage().clientAuthId
        val peerId = peer("799913000${n}2")
        // Creates the room through the server's HTTP API with the peer as owner and the user as
        // the member, then returns the response's room_id.
        val create = Request.Builder().url("${TestServer.start()}/chat/rooms?owner=$peerId")
                .post(RequestBody.create(MediaType.parse("application/json"), json("users" to listOf(me)))).build()
        val room = OkHttpClient().newCall(create).execute().use { JsonParser().parse(it.body()!!.string()).asJsonObject["room_id"].asString }
        // The peer's socket joins only after the room exists.
        peer = Peer(peerId)
        return room
    }

    // Starts the app, opens the chat with the peer as the contacts screen does, and runs the chat service the app started.
    private fun openChat(socketVia: String? = null): ChatHistoryActivity {
        if (service == null) launchApp()
        val controller = Robolectric.buildActivity(ChatHistoryActivity::class.java,
                ChatHistoryActivity.createIntent(app, peer!!.id, "Peer", null)).setup()
        opened += controller
        // The fragment arrives asynchronously, so the code waits for its view before the screen is
        // used.
        waitUntil { chat(controller.get())?.view != null }
        if (service == null) {
            // Drains every recorded service start and keeps the last one for ChatService. last
            // throws NoSuchElementException if the app never asked for it.
            val start = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == ChatService::class.java.name }
            val server = System.getProperty("voipscan.server")
            // The property is swapped only while the service is created and started. The finally
            // block restores it, and System.setProperty throws on a null value, so the property
            // must already be set.
            socketVia?.let { System.setProperty("voipscan.server", it) }
            try {
                service = Robolectric.buildService(ChatService::class.java, start).create().startCommand(0, 1)
            } finally {
                System.setProperty("voipscan.server", server)
            }
            // Waits until the peer is told this user joined, so later sends can reach it.
            waitUntil { peer!!.got("on_joined") { it["username"].asString == me } != null }
        }
        return controller.get()
    }

    private fun chat(screen: ChatHistoryActivity) = screen.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().firstOrNull()

    // The message rows the list shows, laid out as on a phone screen.
    private fun rows(screen: ChatHistoryActivity): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.list_chat_messages)
        // Measuring and laying out at 720 by 6000 pixels makes the RecyclerView bind the rows that
        // fit. Any row below that height is not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The match is on exact text. Rows without a message_text view, such as voice rows, fall
     * through the safe calls.
     */
    private fun row(screen: ChatHistoryActivity, text: String) = rows(screen).firstOrNull { it.findViewById<TextView>(R.id.message_text)?.text?.toString() == text }

    private fun send(screen: ChatHistoryActivity, text: String) {
        screen.findViewById<EditText>(R.id.edit_chat_message).setText(text)
        screen.findViewById<View>(R.id.button_chat_send).performClick()
    }

    /**
     * Searches depth first and returns the first view of the class, counting the root itself.
     */
    private fun <T : View> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v)
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }

    // Long-presses the row and picks the item of its message menu (delete, reply, forward, copy, translate).
    private fun menu(row: View, item: Int) {
        row.findViewById<View>(R.id.container).performLongClick()
        waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        // The menu's ListView is found by type inside the popup. item is a position, and the
        // checks after each call in the tests show 0 deletes, 1 replies, 2 forwards and 3 copies.
        val list = find(shadowOf(app).latestPopupWindow.contentView, ListView::class.java)!!
        list.performItemClick(null, item, item.toLong())
        // Runs pending main-thread work so the chosen action has taken effect before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Drawables from the same resource share a constant state, so this tells which icon the view
     * shows.
     */
    private fun shows(image: ImageView, res: Int) = image.drawable?.constantState == app.resources.getDrawable(res, null).constantState

    // J24: a text goes live both ways between the user's open chat and the peer; both see the read tick; typing shows.
    @Test
    fun conversationLiveBothWays() {
        val room = users(1)
        val screen = openChat()
        send(screen, "hello peer")
        // waitFor returns the peer's payload, whose server-given message_id is then marked read.
        val sent = waitFor { peer!!.got("on_message") { it["message"].asString == "hello peer" } }
        assertEquals(room, sent["room_id"].asString)
        waitUntil { row(screen, "hello peer") != null }
        peer!!.emit("message_status", "status" to "read", "messages" to listOf(sent["message_id"].asString))
        // The read status sent by the peer is expected to turn the row's mark into the double
        // tick.
        waitUntil { shows(row(screen, "hello peer")!!.findViewById(R.id.message_mark), R.drawable.ic_check_all) }

        peer!!.emit("on_message", "room_id" to room, "message_id" to "m-1", "message" to "hi back")
        waitUntil { row(screen, "hi back") != null }
        // Showing the peer's message while the chat is open is expected to send a read
        // message_change for m-1 back.
        waitFor { peer!!.got("message_change") { it["message_id"].asString == "m-1" && it["status"].asString == "read" } }

        val status = screen.findViewById<TextView>(R.id.chat_history_user_status_text)
        waitUntil { status.text == app.getString(R.string.dialog_user_online) }
        peer!!.emit("on_typing", "room_id" to room)
        waitUntil { status.text == app.getString(R.string.dialog_user_is_typing) }
        // Text typed into the box, without sending, is expected to emit on_typing for the room.
        screen.findViewById<EditText>(R.id.edit_chat_message).setText("typ")
        waitFor { peer!!.got("on_typing") { it["room_id"].asString == room } }

        // A room that cannot be loaded: with its error dialog closed, back leaves the screen.
        val broken = Robolectric.buildActivity(ChatHistoryActivity::class.java, ChatHistoryActivity.getRoomIntent(app, "no-such-room")).setup()
        opened += broken
        // An unknown room id is expected to end in the connection-failed error dialog.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.err_host_connection_failed) }
        ShadowDialog.getLatestDialog().cancel()
        broken.get().onBackPressed()
        assertEquals(true, broken.get().isFinishing)
    }

    // J29: a message written while the server is down goes out once it is back, also after the chat service restarted.
    @Test
    fun offlineMessagesGoOutOnReconnect() {
        users(3)
        // The app connects through the relay while the peer stays connected directly, so down()
        // cuts only the app.
        val link = Link(URI(TestServer.start()).port).apply { up() }
        val screen = openChat("http://127.0.0.1:${link.port}")
        link.down()
        // The code waits until the app's socket reports disconnected before writing, so the
        // message is surely written offline.
        waitUntil { service!!.get().mSocket?.connected() == false }
        send(screen, "written offline")
        waitUntil { row(screen, "written offline") != null }
        // The message shows in the list, yet after half a second the peer must have received no
        // message at all.
        Thread.sleep(500)
        assertEquals(null, peer!!.got("on_message") { true })
        link.up()
        // This waits 30 seconds instead of the default 15, leaving the socket time to reconnect
        // through the relay.
        waitFor(30000) { peer!!.got("on_message") { it["message"].asString == "written offline" } }

        link.down()
        waitUntil { service!!.get().mSocket?.connected() == false }
        send(screen, "before restart")
        waitUntil { row(screen, "before restart") != null }
        // The old service is destroyed before the link returns, so the queued message can reach
        // the peer only through the restarted service.
        service!!.destroy()
        link.up()
        ChatService.start(app)
        val again = generateSequence { shadowOf(app).nextStartedService }.last()
        // This start gets id 2, after the first start's 1.
        service = Robolectric.buildService(ChatService::class.java, again).create().startCommand(0, 2)
        waitFor(30000) { peer!!.got("on_message") { it["message"].asString == "before restart" } }
        // The restarted service must not send the message that already went out once.
        assertEquals(1, peer!!.events.count { it.first == "on_message" && it.second["message"].asString == "written offline" })
        link.down()
    }

    // J26: copy, reply, delete for everyone on both sides (and kept deleted), forward into another chat.
    @Test
    fun messageActions() {
        val room = users(2)
        var screen = openChat()
        peer!!.emit("on_message", "room_id" to room, "message_id" to "m-2", "message" to "from peer")
        waitUntil { row(screen, "from peer") != null }
        menu(row(screen, "from peer")!!, 3)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the text on the clipboard and shows the copied toast.
        assertEquals("from peer", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.toast_msg_copied_toclibpoard), ShadowToast.getTextOfLatestToast())
        menu(row(screen, "from peer")!!, 1)
        val input = screen.findViewById<EditText>(R.id.edit_chat_message)
        // Reply fills the input with a quote that starts with "  > " and ends with " \n from
        // peer", and the cursor is placed at the end.
        waitUntil { input.text.startsWith("  > ") && input.text.endsWith(" \n from peer") }
        assertEquals(input.text.length, input.selectionStart)

        send(screen, "stays")
        send(screen, "delete me")
        // The id of the user's own message is taken from what the peer received, so it can be
        // matched with the delete event.
        val mine = waitFor { peer!!.got("on_message") { it["message"].asString == "delete me" } }["message_id"].asString
        waitUntil { row(screen, "delete me") != null }
        menu(row(screen, "delete me")!!, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { row(screen, "delete me") == null }
        waitFor { peer!!.got("delete_message") { it["message_id"].asString == mine } }
        // The peer deletes its own message for everyone. The all flag is sent as the string
        // "true".
        peer!!.emit("delete_message", "message_id" to "m-2", "all" to "true")
        waitUntil { row(screen, "from peer") == null }

        // A forward whose picker is cancelled opens no chat.
        menu(row(screen, "stays")!!, 2)
        // The cancelled picker result is delivered, then every recorded start is drained, and none
        // may open a chat screen.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(null, generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == ChatHistoryActivity::class.java.name })

        val third = peer("79991300023")
        val thirdApp = Peer(third)
        menu(row(screen, "stays")!!, 2)
        val picker = shadowOf(screen).nextStartedActivityForResult
        // Returns a picker result the way the chat picker does, with the client id of a third
        // account and a room name.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_CLIENT_ID", third).putExtra("EXTRA_ROOM_NAME", "Third"))
        // Forwarding opens a chat screen from the intent the app started, and the third account
        // must receive the forwarded text.
        val forwarded = Robolectric.buildActivity(ChatHistoryActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        opened += forwarded
        waitFor { thirdApp.got("on_message") { it["message"].asString == "stays" } }
        thirdApp.close()

        // Opened again, the chat shows its stored history without the deleted messages.
        opened.forEach { it.get().finish(); it.pause().stop().destroy() }
        opened.clear()
        // The service is still running, so openChat only rebuilds the screen.
        screen = openChat()
        waitUntil { row(screen, "stays") != null }
        assertEquals(null, row(screen, "from peer") ?: row(screen, "delete me"))
    }

    // J25: a picked file and picked images go up to the server and reach the peer as attachments it can fetch.
    @Test
    fun attachmentsReachThePeer() {
        users(4)
        val screen = openChat()
        val file = java.io.File(app.cacheDir, "notes.txt").apply { writeText("attached") }
        // Calls the fragment's result handler directly with code 105 and a file Uri. The peer must
        // then get a file message whose first attachment URL serves the file's text.
        chat(screen)!!.onActivityResult(105, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        val sent = waitFor { peer!!.got("on_message") { it["type"].asString == "file" } }
        val url = sent["attachments"].asJsonArray[0].asJsonObject["url"].asString
        assertEquals("attached", OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.string() })
        // Code 101 carries paths in a "file" string list extra, and the same file is expected to
        // go out as an image.
        chat(screen)!!.onActivityResult(101, Activity.RESULT_OK, Intent().putStringArrayListExtra("file", arrayListOf(file.path)))
        waitFor { peer!!.got("on_message") { it["type"].asString == "image" } }

        // A camera shot asks for the camera first; granted at the prompt, the camera opens.
        screen.findViewById<View>(R.id.chat_extra_capture_photo).performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An all-zero array means every permission is PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        waitUntil { shadowOf(screen).nextStartedActivityForResult?.intent?.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE }

        // A voice recording whose gesture a parent takes over is cancelled: the text panel is back.
        val voice = screen.findViewById<View>(R.id.button_chat_voice_message)
        val audioPanel = screen.findViewById<View>(R.id.chat_audio_panel)
        // Only the action differs between the two events. Down shows the audio panel, and cancel
        // hides it again.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals(View.VISIBLE, audioPanel.visibility)
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        assertEquals(View.GONE, audioPanel.visibility)
    }

    // J25: voice messages play; a second one tapped while the first is still loading plays in its place.
    @Test
    fun voiceMessagesPlay() {
        val room = users(5)
        val screen = openChat()
        val urls = listOf(1, 2).map { "${TestServer.start()}/media/voice-$it.mp3" }
        shadowOf(VSAudioManager.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        urls.forEachIndexed { i, url ->
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 500))
            peer!!.emit("on_message", "room_id" to room, "message_id" to "v-$i", "type" to "audio", "message" to "", "attachments" to listOf(mapOf("url" to url)))
        }
        fun playButtons() = rows(screen).mapNotNull { it.findViewById<ImageView>(R.id.voice_message_btn) }
        waitUntil { playButtons().size == 2 }
        // Both buttons are tapped within that half second. After 600 ms only the second shows the
        // stop icon, which shows it took over from the first.
        playButtons().forEach { it.performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(true, VSAudioManager.isPlaying())
        assertEquals(listOf(false, true), playButtons().map { shows(it, R.drawable.ic_audio_stop) })
        // Tapping the playing message again stops playback and resets its icon.
        playButtons()[1].performClick()
        assertEquals(false, VSAudioManager.isPlaying())
        assertEquals(false, shows(playButtons()[1], R.drawable.ic_audio_stop))
    }
}

/**
 * Keeps the last value the predicate computed. result!! relies on waitUntil returning only after
 * that value was non-null.
 */
fun <T> waitFor(timeoutMs: Long = 15000, value: () -> T?): T {
    var result: T? = null
    waitUntil(timeoutMs) { result = value(); result != null }
    return result!!

}
