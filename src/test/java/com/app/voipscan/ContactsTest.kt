/*
 * Tests the contacts features against the test server with a fake phone book. PhoneBook answers
 * the app's contact queries with rows set by phoneBook. setUp makes an account for only the first
 * of two numbers, so one entry is an app user and the other is not. Helpers lay out lists by hand,
 * read row texts and read the local database on another thread. Each test drives one screen and
 * checks the intents it started, its results or the server's contact list.
 */
package com.app.voipscan

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.AUTHORITY
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import chapters.calls.OutgoingCallActivity
import chapters.contacts.LocalContactDetailActivity
import chapters.home.activity.AddContactActivity
import chapters.home.activity.ContactDetailedActivity
import chapters.home.activity.HomeActivity
import com.melrodor.base.Config
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.contacts.EXTRA_CHECKED_CONTACTS
import com.melrodor.contacts.EXTRA_CLIENT_ID
import com.melrodor.contacts.EXTRA_ROOM_NAME
import com.melrodor.contacts.ContactsListAdapter
import com.melrodor.contacts.MultiplePickContactsListActivity
import com.melrodor.contacts.SimpleContactsListActivity
import com.melrodor.db.contacts.LocalContactDbo
import network.NetApiClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

// The device's phone book: ContactsContract phone rows (contact id, name, number) for the app's resolver.
class PhoneBook : ContentProvider() {
    override fun onCreate() = true
    /**
     * The uri and selection are ignored, so every query returns all rows. Without a projection,
     * the three default columns are used. CONTACT_ID is the 1-based index, DISPLAY_NAME is the
     * name, and any other column gets the number. For example, one row ("A", "1") asked for
     * [NUMBER] gives one row holding "1".
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val columns = projection ?: arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER)
        return MatrixCursor(columns).apply {
            rows.forEachIndexed { i, (name, number) ->
                addRow(columns.map { when (it) { Phone.CONTACT_ID -> i + 1L; Phone.DISPLAY_NAME -> name; else -> number } })
            }
        }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    /**
     * This is shared by all provider instances and must be set before the app queries it.
     */
    companion object { var rows = listOf<Pair<String, String>>() }
}

val app: Application get() = RuntimeEnvironment.getApplication()

// Fills the phone book and grants the permissions the app asks for.
fun phoneBook(vararg contacts: Pair<String, String>) {
    PhoneBook.rows = contacts.toList()
    // Registers a new provider instance under the contacts authority, so the app's resolver
    // reaches it.
    Robolectric.setupContentProvider(PhoneBook::class.java, AUTHORITY)
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

// The app's local contact for the phone (the database is read off the main thread).
fun contact(phone: String): LocalContactDbo? = offMain { Config.instance.contactsRepository.findByPhoneBlocking(phone) }

/**
 * Runs read on a new thread and blocks on join, which also makes the result visible here. A
 * failure is kept in the Result and rethrown on the caller's thread.
 */
fun <T> offMain(read: () -> T): T {
    var result: Result<T>? = null
    thread { result = runCatching(read) }.join()
    return result!!.getOrThrow()
}

/**
 * Each call consumes one recorded start, so calls must follow the order in which the app started
 * activities.
 */
fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

fun RecyclerView.rows(): List<View> {
    // Measuring and laying out at 1080 by 4000 pixels makes the list bind the rows that fit before
    // they are read.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { getChildAt(it) }
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun RecyclerView.names(id: Int = R.id.name_text) = rows().map { it.text(id) }

@RunWith(AppTestRunner::class)
class ContactsTest {
    private lateinit var boris: String

    @Before
    fun setUp() {
        TestServer.start()
        // Only the first phone-book number gets an account. The second stays a contact without
        // one.
        boris = peer("79991100002")
        phoneBook("Boris" to "+7 999 110-00-02", "Carl" to "+7 999 110-00-09")
        Accounts.signIn("79991100001")
    }

    // Home with the phone book synced, on the contacts tab.
    private fun contactsTab(): Pair<HomeActivity, RecyclerView> {
        val home = launchApp()
        // The tab is opened only after sync has stored the peer's client id, which the app-users
        // list depends on.
        waitUntil { contact("79991100002")?.clientId == boris }
        home.findViewById<View>(R.id.mbContacts).performClick()
        // The safe calls cover the moments before the tab's list exists.
        waitUntil { home.findViewById<RecyclerView>(R.id.rvSearchableList)?.rows()?.isNotEmpty() == true }
        return home to home.findViewById(R.id.rvSearchableList)
    }

    @Test
    fun contactsTabSyncsMarksAppUsersSearchesAndActs() {
        val (home, list) = contactsTab()
        // The number without an account must have no client id after sync.
        assertNull(contact("79991100009")!!.clientId)
        assertEquals(listOf("Boris"), list.names())
        val row = list.rows()[0]
        // App users show no invite button.
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.contacts_button_invite_view).visibility)
        row.findViewById<View>(R.id.contacts_button_call_view).performClick()
        nextStarted().let {
            assertEquals(OutgoingCallActivity::class.java.name, it.component!!.className)
            // The Phone extra is the listed number in plain digits.
            assertEquals("79991100002", it.getStringExtra("Phone"))
        }
        row.findViewById<View>(R.id.contacts_button_video_view).performClick()
        assert(nextStarted().getBooleanExtra("video_enabled", false))
        row.findViewById<View>(R.id.contacts_button_message_view).performClick()
        nextStarted().let {
            assertEquals(ChatHistoryActivity::class.java.name, it.component!!.className)
            assertArrayEquals(arrayOf(boris), it.getStringArrayExtra(ChatHistoryActivity.OPPONENTS))
        }
        // a search on the app-users filter finds app users only
        home.findViewById<EditText>(R.id.edtSearchBox).setText("r")
        // Only the app user remains after the search, although both names contain "r".
        waitUntil { list.names() == listOf("Boris") }
        // the search's own answer lands before the adapter is filled by hand below
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        // A row reused for a contact without an avatar, then for one with the avatar it showed first, loads it again.
        val adapter = list.adapter as ContactsListAdapter
        // This holder is created outside the list and bound by hand, so the test controls which
        // items reuse it.
        val holder = adapter.onCreateViewHolder(list, 0).apply {
            itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            itemView.layout(0, 0, 1080, 200)
        }
        val pictured = LocalContactDbo("79991100002", "Boris", boris, java.io.File(app.cacheDir, "boris.png").path, false, 0, true)
        adapter.clear()
        adapter.setItems(listOf(pictured, LocalContactDbo("79991100003", "Vera", "c-vera", null, false, 0, true)))
        adapter.onBindViewHolder(holder, 0)
        // The test waits for the first bind's avatar load, then binds the item without an avatar
        // and then the first again. The avatar must not be left as the default person icon.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        listOf(1, 0).forEach { adapter.onBindViewHolder(holder, it) }
        assertFalse(holder.avatar.drawable?.constantState == app.getDrawable(R.drawable.ic_person)!!.constantState)
    }

    @Test
    fun othersFilterInvitesAndOpensLocalDetailsThatCall() {
        val (home, list) = contactsTab()
        // Switches to the filter for contacts without an account.
        home.findViewById<View>(R.id.btn_right).performClick()
        waitUntil { list.names() == listOf("Carl") }
        // a search on this filter looks through the whole phone book; cleared, the filter's list is back
        home.findViewById<EditText>(R.id.edtSearchBox).setText("r")
        waitUntil { list.names() == listOf("Boris", "Carl") }
        home.findViewById<EditText>(R.id.edtSearchBox).setText("")
        waitUntil { list.names() == listOf("Carl") }
        val row = list.rows()[0]
        row.findViewById<View>(R.id.contacts_button_invite_view).performClick()
        nextStarted().let {
            // Invite starts an SMS to the number with a non-empty body.
            assertEquals(Uri.parse("sms:79991100009"), it.data)
            assert(it.getStringExtra("sms_body")!!.isNotEmpty())
        }
        row.performClick()
        val details = Robolectric.buildActivity(LocalContactDetailActivity::class.java, nextStarted()).setup().get()
        assertEquals("Carl", details.text(R.id.tvContactName))
        // Tapping a number in the local details starts a call to it.
        details.findViewById<RecyclerView>(R.id.rvPhones).rows()[0].performClick()
        assertEquals("79991100009", nextStarted().getStringExtra("Phone"))
    }

    @Test
    fun contactIsAddedAndDeletedOnTheServerAndAnEmptyFieldIsRefused() {
        val home = launchApp()
        val client = Config.instance.clientId
        // Reads the server's contact list for the signed-in client and blocks.
        fun serverContacts() = NetApiClient.getContactList(client).blockingGet().result.data
        AddContactActivity.launch(home, "79991100002")
        val add = Robolectric.buildActivity(AddContactActivity::class.java, nextStarted()).setup().get()
        add.findViewById<View>(R.id.btnCreateContact).performClick()
        // A tap with the field empty is refused with a toast, and the activity stays open.
        assertEquals(app.getString(R.string.cont_fill_fields), ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.edtPhoneCallFrom).setText("+79991100001")
        add.findViewById<View>(R.id.btnCreateContact).performClick()
        waitUntil { add.isFinishing }
        // Assumes the server appends the new contact at the end of its list.
        val added = serverContacts().last()
        assertEquals("79991100002", added.numberCallTo)

        ContactDetailedActivity.launchForResult(home.supportFragmentManager.fragments[0], added)
        val details = Robolectric.buildActivity(ContactDetailedActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        val numbers = details.findViewById<ViewGroup>(R.id.llContactInfoHolder)
        // The details list the entered number first and the contact's number second.
        assertEquals(listOf("+79991100001", "+79991100002"), (0..1).map { numbers.getChildAt(it).text(R.id.tvPhoneNumber) })
        details.findViewById<View>(R.id.llDelete).performClick()
        waitUntil { details.isFinishing }
        // Deleting finishes with the deleted result code, and the contact is gone from the server.
        assertEquals(ContactDetailedActivity.CONTACT_DELETED_CODE, shadowOf(details).resultCode)
        assertFalse(serverContacts().any { it.contactId == added.contactId })
    }

    @Test
    fun pickersReturnWhatWasPicked() {
        val home = launchApp()
        waitUntil { contact("79991100002")?.clientId == boris }
        SimpleContactsListActivity.launchForResult(home, null, 7, true)
        val simple = Robolectric.buildActivity(SimpleContactsListActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        val simpleList = simple.findViewById<RecyclerView>(R.id.rvSearchableList)
        waitUntil { simpleList.names() == listOf("Boris") }
        simpleList.rows()[0].performClick()
        assert(simple.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(simple).resultCode)
        // The single picker returns the picked contact's client id and finishes.
        assertEquals(boris, shadowOf(simple).resultIntent.getStringExtra(EXTRA_CLIENT_ID))

        MultiplePickContactsListActivity.launchForResult(home, null, 8)
        val multiple = Robolectric.buildActivity(MultiplePickContactsListActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        val multipleList = multiple.findViewById<RecyclerView>(R.id.rvSearchableList)
        waitUntil { multipleList.names() == listOf("Boris") }
        // The switch selects the contact, and next opens the group form.
        multipleList.rows()[0].findViewById<Switch>(R.id.contact_switch).performClick()
        multiple.findViewById<View>(R.id.contacts_multiple_next_btn).performClick()
        waitUntil { multiple.findViewById<View>(R.id.group_create_btn) != null }
        multiple.findViewById<View>(R.id.group_create_btn).performClick()
        // An empty group name is refused with a toast before the name is set.
        assertEquals(app.getString(R.string.error_group_name_is_empty), ShadowToast.getTextOfLatestToast())
        multiple.findViewById<EditText>(R.id.group_name_edit).setText("Team")
        multiple.findViewById<View>(R.id.group_create_btn).performClick()
        assert(multiple.isFinishing)
        assertEquals("Team", shadowOf(multiple).resultIntent.getStringExtra(EXTRA_ROOM_NAME))
        // The result carries the group name and the selected client ids.
        assertArrayEquals(arrayOf(boris), shadowOf(multiple).resultIntent.getStringArrayExtra(EXTRA_CHECKED_CONTACTS))
    }
}
