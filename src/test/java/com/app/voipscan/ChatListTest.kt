/*
 * Chat-tab tests run against the test server, with other registered accounts acting through REST
 * calls and sockets of their own. Other logs in at construction and can optionally set a profile
 * name. Its socket exists only after join, and send and emit fail with a null error until then.
 * The companion's helpers post to TestServer.start() plus a path and parse the reply as a JSON
 * object. ChatListTest opens HomeActivity from the launcher intent and starts ChatService with the
 * intents the app asked for. It then switches to the chats tab and waits for the service's socket
 * to connect. Rows are read by laying out the list and joining each row's visible name, last
 * message and unread badge.
 */
package com.app.voipscan

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import chapters.home.activity.HomeActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrodor.base.Config
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.orgs.OrgProfileActivity
import com.melrodor.chats.rooms.DialogsFragment
import com.melrodor.chats.rooms.mvp.models.CreateRoomModel
import com.melrodor.chats.rooms.mvp.models.JoinModel
import com.melrodor.chats.rooms.mvp.models.SendMessage
import com.melrodor.chats.rooms.mvp.models.SendStartTypingEvent
import com.melrodor.chats.socket.ChatService
import com.melrodor.contacts.MultiplePickContactsListActivity
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.network.ChatApiClient
import com.melrodor.profile.ProfileActivity
import com.roughike.bottombar.BottomBar
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import io.reactivex.schedulers.Schedulers
import android.support.v7.app.AlertDialog
import storage.DataStorageManager
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

// Another registered user acting as its own app would: chat REST calls and its own chat socket.
class Other(val phone: String, name: String? = null) {
    /**
     * Taken from the "id" field of the login reply and used as both owner and member id in every
     * room call.
     */
    val id: String
    /**
     * Null until join; close leaves the closed socket here, and the next join replaces it with a
     * new one.
     */
    private var socket: Socket? = null

    init {
        // Registration returns the code that the login below needs.
        val code = Accounts.register(phone)
        id = post("/api/login", FormBody.Builder().add("phone", phone).add("code", code).build())["id"].asString
        // The name is split at its first space into the two name params; a name without a space
        // goes into both, since substringAfter returns the whole string when the delimiter is
        // missing.
        name?.let { rpc("updateProfile", id, phone, "", it.substringBefore(' '), it.substringAfter(' '), "") }
    }

    /**
     * apply returns this, so a join can be chained onto the constructor, as in
     * other(phone).join().
     */
    fun join() = apply {
        // A one-slot queue hands the server's ack over from the socket's thread; waiting up to 10
        // s and then checkNotNull turns a missing ack into an IllegalStateException reading
        // "join".
        val joined = ArrayBlockingQueue<Any>(1)
        // TestServer.start() yields the server's base URL, used here for the socket and in the
        // companion for REST.
        socket = IO.socket(TestServer.start()).apply {
            on(Socket.EVENT_CONNECT) { emit("on_join", Gson().toJson(JoinModel(id)), Ack { joined.add(it) }) }
            connect()
        }
        checkNotNull(joined.poll(10, TimeUnit.SECONDS)) { "join" }
    }

    /**
     * Each call sends a fresh random request_id and this user as owner; the returned room_id is
     * what later sends and room lookups use.
     */
    fun createRoom(users: List<String>, name: String = "", type: String = "privateRoom"): String = post(
            "/chat/rooms?request_id=${UUID.randomUUID()}&owner=$id",
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(CreateRoomModel(name, users, type))))["room_id"].asString

    /**
     * Every message gets a new random UUID as its id, so repeated texts stay distinct.
     */
    fun send(roomId: String, text: String) = emit("on_message",
            SendMessage(ChatMessageDbo(UUID.randomUUID().toString(), text, roomId, 0, 0, "text", id, "none", false, mutableListOf())))

    /**
     * Blocks until the server acks the event, failing after 10 s with the event name as message.
     */
    fun emit(event: String, model: Any) {
        val acked = ArrayBlockingQueue<Any>(1)
        socket!!.emit(event, Gson().toJson(model), Ack { acked.add(it) })
        checkNotNull(acked.poll(10, TimeUnit.SECONDS)) { event }
    }

    // The rooms this user is in, as the server lists them: room id to member ids.
    fun rooms(): Map<String, List<String>> = get("/chat/rooms?user_id=$id")["result"].asJsonArray.map { it.asJsonObject }
            .associate { r -> r["room_id"].asString to r["userList"].asJsonArray.map { it.asJsonObject["id"].asString } }

    /**
     * Does nothing if join was never called.
     */
    fun close() {
        socket?.close()
    }

    companion object {
        /**
         * The call runs synchronously and use closes the response; a body that isn't a JSON object
         * throws while parsing.
         */
        private fun call(request: Request.Builder) = OkHttpClient().newCall(request.build()).execute()
                .use { JsonParser().parse(it.body()!!.string()).asJsonObject }

        fun get(path: String) = call(Request.Builder().url(TestServer.start() + path))

        fun post(path: String, body: RequestBody) = call(Request.Builder().url(TestServer.start() + path).post(body))

        /**
         * Wraps the arguments in a JSON-RPC 2.0 envelope with the fixed id "1"; every param is
         * sent as a JSON string, in order.
         */
        fun rpc(method: String, vararg params: String) = post("/api/rpc", RequestBody.create(MediaType.parse("application/json"),
                JsonObject().apply {
                    addProperty("jsonrpc", "2.0"); addProperty("method", method); addProperty("id", "1")
                    add("params", JsonArray().apply { params.forEach { add(it) } })
                }.toString()))
    }
}

// The chats tab (J23) against the replacement server, with other accounts acting through their own sockets.
@RunWith(AppTestRunner::class)
class ChatListTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * Set by openChats and destroyed in tearDown.
     */
    private var chat: ServiceController<ChatService>? = null
    private val others = mutableListOf<Other>()
    /**
     * Set by openChats; the home getter and list are only usable after it has run.
     */
    private lateinit var homeScreen: ActivityController<HomeActivity>
    private val home get() = homeScreen.get()
    private lateinit var list: DialogsFragment

    @Before
    fun setUp() {
        TestServer.start()
    }

    // Screens end as the system ends them (which ends their presenters), then the chat service.
    @After
    fun tearDown() {
        // Latest screens go first, and finish runs before the lifecycle steps, so each activity is
        // finishing while it is destroyed.
        screens.reversed().forEach { it.get().finish(); it.pause().stop().destroy() }
        chat?.destroy()
        // Closing the other accounts' sockets ends their presence before the next test.
        others.forEach { it.close() }
    }

    /**
     * Recorded so that tearDown closes its socket.
     */
    private fun other(phone: String, name: String? = null) = Other(phone, name).also { others += it }

    private fun signIn(phone: String): String {
        Accounts.signIn(phone)
        return DataStorageManager.getPreferenceStorage(app).clientAuthId
    }

    /**
     * setup takes the activity through create, start and resume, and the controller is tracked for
     * tearDown.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).also { screens += it }.setup()

    // The next screen of this type that the app asked to start.
    private fun started(type: Class<*>): Intent {
        var found: Intent? = null
        // Intents of other types ahead of the match are taken off the queue and lost; the search
        // repeats until a match turns up.
        waitUntil { found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }; found != null }
        return found!!
    }

    // The home screen from the launcher, its chat service started as the system starts it, then the chats tab.
    private fun openChats() {
        homeScreen = open(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Every ChatService start the app requested is collected in order; first throws if there
        // was none.
        val intents = generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == ChatService::class.java.name }.toList()
        chat = Robolectric.buildService(ChatService::class.java, intents.first()).create()
        // Start ids count from 1 in the order the requests were made, as the system numbers them.
        intents.forEachIndexed { i, it -> chat!!.withIntent(it).startCommand(0, i + 1) }
        home.findViewById<BottomBar>(R.id.bnvNavBar).getTabWithId(R.id.mbChats).performClick()
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is DialogsFragment }
        list = home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) as DialogsFragment
        // Tests that follow rely on live socket events, so the connection must be up first.
        waitUntil { chat!!.get().mSocket?.connected() == true }
    }

    private fun rowViews(): List<View> {
        val view = list.view!!.findViewById<RecyclerView>(R.id.dialogs_list)
        // Measured unspecified and laid out in a 1000x5000 box, so the RecyclerView binds its
        // children; rows that would lie below 5000 px are not returned.
        view.measure(0, 0)
        view.layout(0, 0, 1000, 5000)
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    /**
     * A hidden view reads as "", so a row with no message and no badge reads like "79991200004||".
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    // Each row as the user reads it: name | last message | unread badge.
    private fun rows() = rowViews().map { row -> listOf(R.id.dialog_name, R.id.dialog_last_message, R.id.dialog_unread).joinToString("|") { text(row, it) } }

    private fun assertRows(vararg expected: String) {
        // Polls for the expected rows; on timeout the assertion is repeated once to report the
        // actual rows instead of a bare timeout.
        runCatching { waitUntil { rows() == expected.toList() } }.onFailure { assertEquals(expected.toList(), rows()) }
    }

    /**
     * Throws NoSuchElementException if no laid-out row shows that name.
     */
    private fun row(name: String) = rowViews().first { text(it, R.id.dialog_name) == name }

    private fun search(text: String) = list.view!!.findViewById<EditText>(R.id.dialogs_search).setText(text)

    // Long press selects the room; the action mode's delete item removes or leaves it.
    private fun delete(name: String) {
        row(name).performLongClick()
        waitUntil { home.window.decorView.findViewById<View>(R.id.room_cab_delete) != null }
        home.window.decorView.findViewById<View>(R.id.room_cab_delete).performClick()
        // Waits until no row shows that name any more, so the server-side checks that follow see
        // the removal.
        waitUntil { rows().none { it.startsWith("$name|") } }
    }

    @Test
    fun listShowsServerRoomsAndFollowsTheOtherAccountsLive() {
        val me = signIn("79991200001")
        val bob = other("79991200002").join()
        val carol = other("79991200003", "Carol Hill").join()
        val dave = other("79991200004")
        // One private room with two messages, one with one message, and one with none, to check
        // order, last text and badge counts.
        val bobRoom = bob.createRoom(listOf(me))
        bob.send(bobRoom, "hi")
        bob.send(bobRoom, "there")
        carol.send(carol.createRoom(listOf(me)), "hello")
        dave.createRoom(listOf(me))
        openChats()
        // Unnamed users show by phone; newest last message first.
        assertRows("Carol Hill|hello|1", "79991200002|there|2", "79991200004||")

        bob.send(bobRoom, "news")
        // A new message moves the room to the top and raises its badge from 2 to 3.
        waitUntil { rows().first() == "79991200002|news|3" }

        bob.emit("on_typing", SendStartTypingEvent(bobRoom))
        waitUntil { rows().first() == "79991200002|${app.getString(R.string.dialog_user_is_typing)}|3" }
        bob.emit("stop_typing", SendStartTypingEvent(bobRoom))
        waitUntil { rows().first() == "79991200002|news|3" }

        // Only the fourth account's socket is still closed at this point, so its row starts
        // without the online mark.
        val online = { row("79991200004").findViewById<View>(R.id.dialog_online_mark).visibility == View.VISIBLE }
        assertFalse(online())
        dave.join()
        waitUntil { online() }
        dave.close()
        waitUntil { !online() }

        search("Carol")
        assertRows("Carol Hill|hello|1")
        search("")
        // Clearing the search brings back all three rooms.
        waitUntil { rows().size == 3 }

        // A room another user opens while the list is shown appears at once.
        other("79991200005").createRoom(listOf(me))
        // The new room shows by phone, with no message and no badge.
        waitUntil { rows().contains("79991200005||") }
    }

    @Test
    fun roomsOpenCallAndAreDeletedOrLeftOnTheServer() {
        val me = signIn("79991200011")
        val bob = other("79991200012").join()
        val carol = other("79991200013").join()
        val bobRoom = bob.createRoom(listOf(me))
        bob.send(bobRoom, "hi")
        val group = carol.createRoom(listOf(me, bob.id), "Team", "group")
        carol.send(group, "welcome")
        openChats()
        assertRows("Team|welcome|1", "79991200012|hi|1")

        // Bob, in the group too, goes offline and comes back: his private room follows.
        val bobOnline = { row("79991200012").findViewById<View>(R.id.dialog_online_mark).visibility == View.VISIBLE }
        bob.close()
        waitUntil { !bobOnline() }
        bob.join()
        waitUntil { bobOnline() }

        // A private room opens the chat with the other member, a group opens by its id.
        row("79991200012").performClick()
        // The private room passes the other member's id as the only opponent.
        assertEquals(listOf(bob.id), started(ChatHistoryActivity::class.java).getStringArrayExtra(ChatHistoryActivity.OPPONENTS).toList())
        row("Team").performClick()
        assertEquals(group, started(ChatHistoryActivity::class.java).getStringExtra(ChatHistoryActivity.ROOM_ID))

        // The avatar of a private room opens its member's profile.
        row("79991200012").findViewById<View>(R.id.dialog_avatar).performClick()
        assertEquals(bob.id, started(ProfileActivity::class.java).getStringExtra("contact"))

        // While a room is selected, a tap clears the selection instead of opening the room.
        row("Team").performLongClick()
        row("Team").performClick()
        // Drains the started-activity queue and expects no chat screen in it.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == ChatHistoryActivity::class.java.name })

        delete("79991200012")
        // Deleting the private room removes it from this account's room list on the server.
        waitUntil { bobRoom !in ChatApiClient.getRooms(me).blockingGet().result!!.map { it.id } }
        delete("Team")
        waitUntil { me !in carol.rooms()[group].orEmpty() }
        // Leaving the group drops only this account; the remaining members keep it in the same
        // member order.
        assertEquals(listOf(carol.id, bob.id), bob.rooms()[group])
        assertEquals(emptyList<String>(), ChatApiClient.getRooms(me).blockingGet().result!!.map { it.id })
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun groupCreatedFromPickedContactsAppearsInListAndOnServer() {
        val me = signIn("79991200021")
        // These accounts never join, so they have no socket; they appear only as contacts.
        val bob = other("79991200022", "Bob Stone")
        val carol = other("79991200023", "Carol Hill")
        openChats()
        // The phone book as the contacts sync leaves it: both are users of the app.
        listOf(bob, carol).forEach {
            // Inserted straight into the repository on the io scheduler and awaited, so the picker
            // reads both contacts when it opens.
            Config.instance.contactsRepository.insert(LocalContactDbo(it.phone, it.phone, it.id, null, false, 0, true)).subscribeOn(Schedulers.io()).blockingGet()
        }
        list.view!!.findViewById<View>(R.id.dialogs_create_group).performClick()
        val pickIntent = started(MultiplePickContactsListActivity::class.java)
        // The permission is granted before the picker is opened, as it reads the phone book.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val picker = open(MultiplePickContactsListActivity::class.java, pickIntent).get()
        val contacts = picker.findViewById<RecyclerView>(R.id.rvSearchableList)
        val search = picker.findViewById<EditText>(R.id.edtSearchBox)
        fun ticks() = contacts.rows().associate { it.text(R.id.name_text) to it.findViewById<Switch>(R.id.contact_switch) }
        // Carol ticked while searching; with the search cleared the rows, reused, show the picks.
        search.setText("23")
        waitUntil { contacts.adapter?.itemCount == 1 }
        ticks().getValue(carol.phone).performClick()
        search.setText("")
        waitUntil { contacts.adapter?.itemCount == 2 }
        // Once the search is cleared, the tick stays on the second contact only, even though the
        // rows are reused.
        assertEquals(mapOf(bob.phone to false, carol.phone to true), ticks().mapValues { it.value.isChecked })
        ticks().getValue(bob.phone).performClick()
        picker.findViewById<View>(R.id.contacts_multiple_next_btn).performClick()
        waitUntil { picker.findViewById<EditText?>(R.id.group_name_edit) != null }
        // Up from the group name goes back to the picks, under their title; then on again.
        picker.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // Going up clears the name field and brings back the picker's title.
        assertEquals(listOf(app.getString(R.string.activity_title_chose_contact), null),
                listOf(picker.title.toString(), picker.findViewById<EditText?>(R.id.group_name_edit)))
        picker.findViewById<View>(R.id.contacts_multiple_next_btn).performClick()
        waitUntil { picker.findViewById<EditText?>(R.id.group_name_edit) != null }
        picker.findViewById<EditText>(R.id.group_name_edit).setText("Friends")
        picker.findViewById<View>(R.id.group_create_btn).performClick()
        assertTrue(picker.isFinishing)
        // The picker's result goes back to the home screen as the system would deliver it, which
        // leads to the chat screen start below.
        shadowOf(home).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The group's chat screen creates the room on the server; back on the list the group is there.
        homeScreen.pause().stop()
        val screen = open(ChatHistoryActivity::class.java, started(ChatHistoryActivity::class.java))
        waitUntil { bob.rooms().isNotEmpty() }
        // single requires exactly one room for the second account, namely the new group.
        val (group, members) = bob.rooms().entries.single()
        assertEquals(setOf(me, bob.id, carol.id), members.toSet())
        assertEquals(members.toSet(), carol.rooms()[group]!!.toSet())
        // Removed from screens so that tearDown does not end it again.
        screen.get().finish(); screen.pause().stop().destroy(); screens -= screen
        homeScreen.restart().resume()
        assertRows("Friends||")
    }

    @Test
    fun organisationsTabFindsServerOrganisationsBuysAndOpensTheirProfile() {
        signIn("79991200031")
        openChats()
        // The right button switches to organisations, which list nothing until a search is typed.
        list.view!!.findViewById<View>(R.id.btn_right).performClick()
        waitUntil { rows().isEmpty() }
        search("e")
        // Every organisation whose name matches "e" is listed, in the order the server returns
        // them.
        waitUntil { rows().map { it.substringBefore('|') } == listOf("Sunrise Bakery", "City Flowers", "Quick Repair", "Green Grocery") }
        search("flowers")
        assertRows("City Flowers|Florist: Bouquets delivered within two hours|")

        // The logo strip and a row's avatar open the organisation's profile.
        val slides = list.view!!.findViewById<LinearLayout>(R.id.dialogs_org_slides_container)
        // With one match, the logo strip holds one slide.
        assertEquals(1, slides.childCount)
        slides.getChildAt(0).performClick()
        val profile = open(OrgProfileActivity::class.java, started(OrgProfileActivity::class.java)).get()
        assertEquals("City Flowers", profile.findViewById<TextView>(R.id.org_profile_name).text.toString())

        // A row opens an order chat; a long press buys and offers a new lead.
        row("City Flowers").performClick()
        assertEquals(listOf("10000344"), started(ChatHistoryActivity::class.java).getStringArrayExtra(ChatHistoryActivity.OPPONENTS).toList())
        row("City Flowers").performLongClick()
        // A long press shows a dialog with the order-sent text; its positive button takes up the
        // new-lead offer.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.org_order_sent), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Back on rooms, the list is empty because this account has no rooms.
        list.view!!.findViewById<View>(R.id.btn_left).performClick()
        waitUntil { rows().isEmpty() }
    }
}
