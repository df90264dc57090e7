/*
 * Signs in one account whose phone book holds a second account registered on the test server, then
 * opens that contact's profile from the contacts tab. The first case goes through the profile's
 * actions: copying the number, calling, opening a chat, blocking and muting. It then checks that a
 * profile opened from the chat screen keeps the block and the mute after the chat refreshes the
 * contact. The second case posts an image into a private room over Socket.IO and follows the
 * shared-media count into the gallery and its slides. Screens that clicks start are taken from the
 * recorded started intents and built with Robolectric, so each step reads the intent of the screen
 * it expects next.
 */
package com.app.voipscan

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import chapters.calls.OutgoingCallActivity
import chapters.home.activity.HomeActivity
import com.melrodor.base.Config
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.gallery.GalleryActivity
import com.melrodor.chats.gallery.ImageSlideActivity
import com.melrodor.network.ChatApiClient
import com.melrodor.profile.GroupProfileActivity
import com.melrodor.profile.NotificationsState
import com.melrodor.profile.ProfileActivity
import io.socket.client.Ack
import io.socket.client.IO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class ProfileTest {
    /**
     * The peer's client id, set anew for each case by setUp.
     */
    private lateinit var boris: String

    @Before
    fun setUp() {
        TestServer.start()
        boris = peer("79991100002")
        // The entry holds the peer's number in formatted form, and the name the profile is
        // expected to show.
        phoneBook("Boris" to "+7 999 110-00-02")
        Accounts.signIn("79991100001")
    }

    // Boris's profile, opened from the contacts tab.
    private fun profile(home: HomeActivity = launchApp()): ProfileActivity {
        // Waits until the local contact for the peer's number carries the peer's server id, so the
        // profile opened below belongs to that account.
        waitUntil { contact("79991100002")?.clientId == boris }
        home.findViewById<View>(R.id.mbContacts).performClick()
        waitUntil { home.findViewById<RecyclerView>(R.id.rvSearchableList)?.rows()?.isNotEmpty() == true }
        // The first row is the peer, the only phone book entry.
        home.findViewById<RecyclerView>(R.id.rvSearchableList).rows()[0].performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, nextStarted()).setup().get()
        waitUntil { profile.text(R.id.chat_profile_username) == "Boris" }
        return profile
    }

    @Test
    fun profileShowsTheUserCopiesCallsChatsBlocksAndMutes() {
        val profile = profile()
        assertEquals(app.getString(R.string.dialog_user_offline), profile.text(R.id.chat_profile_lastseen))
        profile.findViewById<View>(R.id.copy_number).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the digits are compared, so any formatting of the copied number passes.
        assertEquals("79991100002", clipboard.primaryClip!!.getItemAt(0).text.filter(Char::isDigit).toString())
        profile.findViewById<View>(R.id.chat_profile_call_btn).performClick()
        nextStarted().let {
            assertEquals(OutgoingCallActivity::class.java.name, it.component!!.className)
            assertEquals("79991100002", it.getStringExtra("Phone"))
        }
        profile.findViewById<View>(R.id.chat_profile_fab).performClick()
        val chatIntent = nextStarted()
        // The chat intent names the peer as the only opponent; it is kept and later built into the
        // chat screen.
        assertArrayEquals(arrayOf(boris), chatIntent.getStringArrayExtra(ChatHistoryActivity.OPPONENTS))

        // no chat with Boris yet: blocking is a flag on the contact
        profile.findViewById<View>(R.id.chat_profile_block_user).performClick()
        waitUntil { profile.text(R.id.chat_profile_block_user) == app.getString(R.string.chat_profile_unblock_user) }
        assert(contact("79991100002")!!.isBlocked)
        profile.findViewById<View>(R.id.chat_profile_block_user).performClick()
        waitUntil { profile.text(R.id.chat_profile_block_user) == app.getString(R.string.chat_profile_block_user) }
        assertFalse(contact("79991100002")!!.isBlocked)

        profile.findViewById<View>(R.id.chat_profile_notification_layout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(null, 1, 1) }
        assertEquals(app.getString(R.string.notifications_off), profile.text(R.id.chat_profile_notification))
        // The label changes at once, while the stored contact state is waited on.
        waitUntil { contact("79991100002")!!.notifications == NotificationsState.DISABLED }

        // The chat refreshes Boris from the server: his profile, opened from its header, keeps both choices.
        profile.findViewById<View>(R.id.chat_profile_block_user).performClick()
        // Blocked again before the chat opens, so the chat's refresh of the contact meets a
        // blocked contact.
        waitUntil { contact("79991100002")!!.isBlocked }
        val chat = Robolectric.buildActivity(ChatHistoryActivity::class.java, chatIntent).setup().get()
        var opened: Intent? = null
        waitUntil {
            chat.findViewById<View>(R.id.chat_profile_info_layout).performClick()
            // Takes started intents until a profile intent turns up and drops the others; the
            // header click repeats until the chat opens one.
            opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == ProfileActivity::class.java.name }
            opened != null
        }
        val again = Robolectric.buildActivity(ProfileActivity::class.java, opened).setup().get()
        waitUntil { again.text(R.id.chat_profile_username) == "Boris" }
        assertEquals(app.getString(R.string.chat_profile_unblock_user), again.text(R.id.chat_profile_block_user))
        assertEquals(app.getString(R.string.notifications_off), again.text(R.id.chat_profile_notification))
        assert(contact("79991100002")!!.isBlocked)
    }

    @Test
    fun sharedMediaOpensTheGalleryAndTheSlides() {
        val home = launchApp()
        // The room is created on the server and then stored in the app's room repository, with the
        // insert run through offMain and blocked on.
        val room = ChatApiClient.createRoom("", listOf(boris), "", "privateRoom").blockingGet()
        offMain { Config.instance.roomRepository.insert(room).blockingGet() }
        // Boris sends a picture into the chat
        val sent = CountDownLatch(1)
        val socket = IO.socket(TestServer.start()).connect()
        socket.emit("on_join", """{"username":"$boris"}""", Ack {
            // One image attachment, so the profile's shared-media count is expected to read 1.
            socket.emit("on_message", """{"room_id":"${room.id}","type":"image","message":"","attachments":
                [{"uuid":"p1","type":"image","url":"http://127.0.0.1/p1.jpg","thumbnail":"http://127.0.0.1/p1s.jpg"}]}""",
                    Ack { sent.countDown() })
        })
        assert(sent.await(10, TimeUnit.SECONDS))
        socket.close()

        // Reuses the home screen already launched instead of launching the app again.
        val profile = profile(home)
        waitUntil { profile.text(R.id.chat_profile_shared_media) == "1" }
        profile.findViewById<View>(R.id.chat_profile_shared_layout).performClick()
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, nextStarted()).setup().get()
        val grid = gallery.findViewById<RecyclerView>(R.id.gallery_list)
        // One cell for the one attachment; clicking it is expected to start the slide screen.
        assertEquals(1, grid.rows().size)
        grid.rows()[0].performClick()
        nextStarted().let {
            assertEquals(ImageSlideActivity::class.java.name, it.component!!.className)
            Robolectric.buildActivity(ImageSlideActivity::class.java, it).setup()
        }
        // A group profile started without extras still stays open after setup.
        assertFalse(Robolectric.buildActivity(GroupProfileActivity::class.java, Intent(app, GroupProfileActivity::class.java)).setup().get().isFinishing)
    }
}
