/*
 * Robolectric tests for the call history tab and the call details screen. Each test fills the
 * device phone book, signs in, launches the app and opens the history tab. Its rows come from the
 * test server's calls and show the matching phone-book name when there is one. Deletions made in
 * the UI are checked against the server by reading its calls API as raw text.
 */
package com.app.voipscan

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import chapters.calls.OutgoingCallActivity
import chapters.history.CallDetailsActivity
import chapters.home.activity.HomeActivity
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.DataStorageManager

@RunWith(AppTestRunner::class)
class HistoryTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    /**
     * Opening the tab waits until its list has rows, so it cannot return while the history is
     * still empty.
     */
    private fun historyTab(home: HomeActivity): RecyclerView {
        home.findViewById<View>(R.id.mbHistory).performClick()
        waitUntil { home.findViewById<RecyclerView>(R.id.recyclerView)?.rows()?.isNotEmpty() == true }
        return home.findViewById(R.id.recyclerView)
    }

    /**
     * Depth-first search for the first ListView under a view, or null if there is none.
     */
    private fun listIn(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    // The server's history of the signed-in client, read back over its HTTP API.
    private fun serverCalls(client: String) = OkHttpClient().newCall(Request.Builder()
            .url("${TestServer.start()}/api/calls?client_id=$client&limit=50").build()).execute().use { it.body()!!.string() }

    @Test
    fun historyShowsServerCallsWithNamesDeletesOneAndClearsAll() {
        phoneBook("Anna" to "+7 495 123-45-67")
        Accounts.signIn("79990001501")
        val storage = DataStorageManager.getPreferenceStorage(app)
        // The missed-calls flag is set before launch, and opening the history tab must clear it.
        storage.setMissedCalls(true)
        val home = launchApp()
        // The phone-book number is stored as digits only, "74951234567".
        waitUntil { contact("74951234567") != null }
        val list = historyTab(home)
        // The call from an unknown number shows the number itself, and the other call shows Anna's
        // name.
        assertEquals(listOf("4930123456", "Anna"), list.names(R.id.tvContactName))
        assertFalse(storage.hasMissedCalls())
        val client = storage.clientAuthId

        list.rows()[0].performLongClick()
        waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        // The first item of the long-press popup deletes that call from the list and from the
        // server.
        listIn(shadowOf(app).latestPopupWindow.contentView)!!.performItemClick(null, 0, 0)
        waitUntil { list.names(R.id.tvContactName) == listOf("Anna") }
        assertFalse(serverCalls(client).contains("4930123456"))

        // The negative button cancels, and only the positive one clears all calls.
        shadowOf(home).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(home).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { list.rows().isEmpty() }
        // After clearing, the server returns an empty JSON array.
        assertEquals("[]", serverCalls(client))
    }

    @Test
    fun detailsCopyTheNumberAndOpenTheCallAndTheChat() {
        val boris = peer("79991100002")
        phoneBook("Boris" to "+7 999 110-00-02")
        Accounts.signIn("79991100001")
        val home = launchApp()
        // The contact counts as linked once its client id matches the one peer() created.
        waitUntil { contact("79991100002")?.clientId == boris }
        historyTab(home).rows()[0].performClick()
        // The details screen is built from the intent that the row click started.
        val details = Robolectric.buildActivity(CallDetailsActivity::class.java, nextStarted()).setup().get()
        waitUntil { details.findViewById<View>(R.id.local_contact_layout).visibility == View.VISIBLE }
        assertEquals("Boris", details.text(R.id.user_name))
        assert(details.text(R.id.tvDuration).contains("01:15"))
        assertEquals("+7 999 110-00-02", details.text(R.id.tvNumber))

        // The copied number is the bare digits, while the screen shows the formatted one.
        details.findViewById<View>(R.id.tvNumber).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("79991100002", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.phone_copied_to_clipboard), ShadowToast.getTextOfLatestToast())

        details.findViewById<View>(R.id.btnCall).performClick()
        // The call button starts the outgoing call with the bare number.
        nextStarted().let {
            assertEquals(OutgoingCallActivity::class.java.name, it.component!!.className)
            assertEquals("79991100002", it.getStringExtra("Phone"))
        }
        details.findViewById<View>(R.id.btnChat).performClick()
        nextStarted().let {
            assertEquals(ChatHistoryActivity::class.java.name, it.component!!.className)
            // The chat button opens the chat with Boris's client id as the only opponent.
            assertArrayEquals(arrayOf(boris), it.getStringArrayExtra(ChatHistoryActivity.OPPONENTS))
        }
    }
}
