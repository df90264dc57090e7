/*
 * Tests the translate action of a chat message against the test server. peerAccount registers and
 * confirms a second phone by posting its code to /api/login with OkHttp. openChat signs in,
 * resolves that phone to a client id through contact sync and opens its chat. The first test sends
 * a message and triggers translation. It then drives SelectLanguageActivity from the captured
 * request, picks German and hands the result back until the translated row appears. The second
 * test points the server setting at a dead port and expects the connection-failure toast and an
 * empty language list.
 */
package com.app.voipscan

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import chapters.home.activity.HomeActivity
import com.melrodor.base.Config
import com.melrodor.chats.chat.adapters.ChatListAdapter
import com.melrodor.chats.chat.ui.ChatFragment
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.translator.SelectLanguageActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

// Another user's account: registered and its code confirmed on the server, as that user's own app does.
fun peerAccount(phone: String) {
    // The value Accounts.register returns is posted as the code field, and the response is closed
    // without being read.
    val code = Accounts.register(phone)
    OkHttpClient().newCall(Request.Builder().url("${TestServer.start()}/api/login")
            .post(FormBody.Builder().add("phone", phone).add("code", code).build()).build()).execute().close()
}

// J27: a message's translate action, the language screen and the translator stand-in of the server.
@RunWith(AppTestRunner::class)
class TranslateTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
    }

    // The rows a list shows, by the text of their view with that id.
    private fun RecyclerView.rows(id: Int) = (0 until childCount).map { getChildAt(it) }
            .filter { it.findViewById<TextView?>(id) != null }.associateBy { it.findViewById<TextView>(id).text.toString() }

    // The signed-in user's chat with another account (registered and confirmed on the server), as the app opens it.
    private fun openChat(phone: String, peerPhone: String): ChatHistoryActivity {
        peerAccount(peerPhone)
        Accounts.signIn(phone)
        Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).create()
        // single() fails unless the sync returns exactly one contact for the peer phone.
        val peer = Config.instance.userResolver.syncContacts(listOf(peerPhone)).blockingGet().single().clientId.toString()
        val chat = Robolectric.buildActivity(ChatHistoryActivity::class.java,
                ChatHistoryActivity.createIntent(app, peer, "Peer", null)).setup().get()
        waitUntil { chat.findViewById<View>(R.id.edit_chat_message) != null }
        return chat
    }

    @Test
    fun translateListsLanguagesAndShowsMessageInChosenOne() {
        val chat = openChat("79991400001", "79991400002")
        chat.findViewById<EditText>(R.id.edit_chat_message).setText("Good morning")
        chat.findViewById<View>(R.id.button_chat_send).performClick()
        val messages = chat.findViewById<RecyclerView>(R.id.list_chat_messages)
        // rows sees only the children the list has laid out, so the new message must be on screen,
        // not just in the adapter.
        waitUntil { "Good morning" in messages.rows(R.id.message_text) }
        val adapter = messages.adapter as ChatListAdapter
        // single fails unless exactly one item has type text, which is the message just sent.
        val message = (0 until adapter.itemCount).map(adapter::getItem).single { it.type == "text" }

        // The message menu's Translate item (ChatMessageViewHolder hands it to the conversation) opens the
        // language screen for a result (ChatTest goes through the menu itself).
        chat.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single().onTranslateClick(message)
        val request = shadowOf(chat).nextStartedActivityForResult
        assertEquals(SelectLanguageActivity::class.java.name, request.intent.component!!.className)
        val screen = Robolectric.buildActivity(SelectLanguageActivity::class.java, request.intent).setup().get()
        val languages = screen.findViewById<RecyclerView>(R.id.rvAllLanguages)
        waitUntil { languages.rows(R.id.name).keys.containsAll(listOf("English", "Russian", "German")) }
        // The adapter holds all 13 languages while rows may see fewer, so the names are checked by
        // view above and the total is checked here.
        assertEquals(13, languages.adapter!!.itemCount)

        languages.rows(R.id.name).getValue("German").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        // Picking German returns the language code de together with the id of the message handed
        // to the translate action.
        assertEquals(listOf("de", message.messageId), listOf(result.getStringExtra("code"), result.getStringExtra("msg_id")))
        assertEquals(true, screen.isFinishing)

        // receiveResult hands the picked language to the chat as the result of its original
        // request.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, result)
        waitUntil { "Gut morgen" in messages.rows(R.id.message_text) }
    }

    @Test
    fun unreachableTranslatorShowsAppMessage() {
        val server = TestServer.start()
        // This is the port of a ServerSocket that is closed at once, so nothing is expected to
        // listen there.
        System.setProperty("voipscan.server", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        try {
            val intent = Intent(app, SelectLanguageActivity::class.java).putExtra("msg_id", "m1")
            val screen = Robolectric.buildActivity(SelectLanguageActivity::class.java, intent).setup().get()
            waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.err_host_connection_failed) }
            assertEquals(0, screen.findViewById<RecyclerView>(R.id.rvAllLanguages).adapter!!.itemCount)
        } finally {
            // TestServer.start returns whatever this property holds, so without this restore later
            // tests would get the dead address.
            System.setProperty("voipscan.server", server)
        }
    }
}
