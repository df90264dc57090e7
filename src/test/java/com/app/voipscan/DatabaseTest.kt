/*
 * Robolectric tests that build the launcher activity to get the shared Config, then write through
 * its repositories and read the rows back. Each test calls config() first, because that is where
 * injection happens. Every repository used is taken from that Config or from a fragment it
 * injected. Calls either block on the test thread or go through io(), which runs them on the
 * RxJava io scheduler and waits.
 */
package com.app.voipscan

import chapters.home.activity.HomeActivity
import com.melrodor.base.Config
import com.melrodor.chats.rooms.DialogsFragment
import com.melrodor.db.ChatUser
import com.melrodor.db.RoomType
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.db.messages.Attachment
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.RoomDbo
import instruments.MelroDorApplication
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

// The app's two Dagger graphs and its Room database, reached through the repositories the chat code uses.
@RunWith(AppTestRunner::class)
class DatabaseTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    // The launcher screen is injected from the app graph; its Config builds the chat graph.
    private fun config(): Config {
        val app = RuntimeEnvironment.getApplication()
        // Fails early unless the runner created the app's own Application class, so the injection
        // below comes from its graph.
        assertTrue(app is MelroDorApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Only create() is run, which is enough for the injected config; the activity is never
        // started or resumed.
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).create().get()
        // The injected Config must be the same object as Config.instance, so its repositories are
        // the ones reached through that instance.
        assertSame(Config.instance, home.config)
        return home.config
    }

    // The database is reached off the main thread, as the app's callers do.
    private fun <T> io(call: () -> T): T = Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * The id also names the text and the single attachment, and both timestamps are set to at;
     * message("m05-2", ...) carries url "/media/m05-2.jpg", which the last-updated check reads.
     */
    private fun message(id: String, room: String, at: Long, sent: Boolean) = ChatMessageDbo(id, "text $id", room, at, at,
            "text", "90501", "sent", sent, mutableListOf(Attachment("u-$id", "image", "/media/$id.jpg", "/media/$id-t.jpg")))

    @Test
    fun bothGraphsInjectTheirTargets() {
        val config = config()
        // A new fragment injected by the chat graph; a non-null presenter shows the injection ran.
        val dialogs = DialogsFragment().also { config.chatComponent.inject(it) }
        assertNotNull(dialogs.dialogsPresenter)
        io { config.contactsRepository.insert(LocalContactDbo("79990500009", "Eve", "90509", null, false, 1, false)).blockingGet() }
        // The contact is written through the Config's repository and read through the fragment's
        // injected one, so both graphs must see the same stored rows.
        assertEquals("Eve", io { dialogs.contactsRepository.findByPhone("79990500009").blockingGet().name })
    }

    @Test
    fun roomsMessagesAndContactsComeBackAsStored() {
        val config = config()
        val rooms = config.roomRepository
        // The baseline is read rather than assumed to be 0, and an error counts as 0; later totals
        // are checked relative to it.
        val unread = io { rooms.totalUnread().onErrorReturnItem(0L).blockingGet() }
        val ann = ChatUser("90501", "Ann", "Lee", "79990500001", null, null)
        // Unread counts 3 and 2 raise the total by 5; only r0501 has a member, Ann (id 90501), and
        // a last message.
        rooms.insert(listOf(RoomDbo("r0501", message("m05-0", "r0501", 500, true), listOf(ann), "90500", "Work 0501", RoomType.PRIVATE, "", 3),
                RoomDbo("r0502", null, listOf(), "90500", "Home 0502", RoomType.GROUP, "", 2))).blockingGet()
        // "home 05" finds "Home 0502" despite the case difference, and not "Work 0501".
        assertEquals(listOf("r0502"), rooms.search("home 05").blockingGet().map { it.id })
        assertEquals(unread + 5, rooms.totalUnread().blockingGet())
        // Clearing r0501 takes its 3 off the total: baseline + 5 becomes baseline + 2.
        assertEquals(0, rooms.clearUnread("r0501").blockingGet().unread)
        assertEquals(unread + 2, rooms.totalUnread().blockingGet())
        // The private room is found by its member's id and comes back with that user and its last
        // message filled in.
        val dialog = rooms.getDialog("90501").blockingGet()!!
        assertEquals(listOf("r0501", "Ann", "text m05-0"), listOf(dialog.id, dialog.users!!.single().firstName, dialog.lastMessage!!.message))

        val messages = config.messageRepository
        // Inserted newest first; getByRoom must return them by time, 1000 before 2000.
        messages.insert(listOf(message("m05-2", "r0501", 2000, false), message("m05-1", "r0501", 1000, true))).blockingGet()
        assertEquals(listOf("m05-1", "m05-2"), messages.getByRoom("r0501").blockingGet().map { it.id })
        assertEquals("/media/m05-2.jpg", messages.getLastUpdatedMessage("r0501").blockingGet().attachments.single().url)
        val unsent = io { messages.getUnsent().blockingGet() }.map { it.id }
        // Only sent = false counts as unsent: m05-2 is listed and m05-1 is not.
        assertTrue("m05-2" in unsent && "m05-1" !in unsent)

        val contacts = config.contactsRepository
        io { contacts.insert(listOf(LocalContactDbo("79990500002", "Bob", null, null, false, 1, true))).blockingGet() }
        // Stored with no client id; the update reports one changed row, and the id can then be
        // read back by phone.
        assertEquals(1, io { contacts.updateClientIdForPhone("79990500002", "90502") })
        assertEquals("90502", io { contacts.findByPhone("79990500002").blockingGet().clientId })
        assertTrue(io { contacts.getPhoneBookVoipContacts().blockingGet() }.any { it.phone == "79990500002" })
    }
}
