/*
 * Drives the contact picker from start to finish under Robolectric. The test creates a peer
 * account, signs the user in, fakes a phone-book cursor and creates the home activity, then polls
 * until the peer's local contact has a client id. A bare caller activity then starts the picker,
 * and the test checks that the package manager resolves the intent. The picker is built from that
 * intent, and the test clicks the peer's row and checks the result extras and that the picker
 * finishes.
 */
package com.app.voipscan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import chapters.home.activity.HomeActivity
import com.melrodor.base.Config
import com.melrodor.chats.sharing.ChatPickerActivity
import com.melrodor.permissions.callPermissions
import com.melrodor.permissions.fileWritePermission
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor

// J28: the chat picker lists the user's contacts who use the app and returns the picked one to its caller.
@RunWith(AppTestRunner::class)
class ChatPickerTest {

    /**
     * This is a getter, so each access reads the application of the running test instead of one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
    }

    @Test
    fun pickerReturnsThePickedContact() {
        peerAccount("79991400012")
        Accounts.signIn("79991400011")
        // The phone book holds one account holder and one number that has no account.
        shadowOf(app.contentResolver).setCursor(Phone.CONTENT_URI, RoboCursor().apply {
            // Any query on Phone.CONTENT_URI gets this fixed cursor, whatever projection or
            // selection the app passes.
            setColumnNames(listOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER))
            setResults(arrayOf(arrayOf<Any>(1L, "Bob Picker", "+7 999 140-00-12"), arrayOf<Any>(2L, "Carl Picker", "+7 999 140-00-13")))
        })
        shadowOf(app).grantPermissions(*callPermissions, *fileWritePermission, Manifest.permission.CAMERA)
        // Only this launch comes before the wait below, so the wait relies on it to fill the
        // peer's local contact.
        Robolectric.buildActivity(HomeActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).create()
        // Looks up the peer's local contact on the io scheduler and blocks for the answer. A
        // missing client id and a failed lookup both become an empty string, so callers can poll
        // with isNotEmpty instead of catching errors.
        fun bob() = Config.instance.contactsRepository.findByPhone("79991400012").subscribeOn(Schedulers.io())
                .map { it.clientId ?: "" }.onErrorReturnItem("").blockingGet()
        waitUntil { bob().isNotEmpty() }

        // A caller starts the picker by an intent the manifest resolves.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records the start but does not launch anything, so the request is read back
        // from the caller's shadow and the picker is built by hand from its intent.
        caller.startActivityForResult(Intent(caller, ChatPickerActivity::class.java), 7)
        val request = shadowOf(caller).nextStartedActivityForResult
        // A null here would mean no activity in the package matches the intent.
        assertNotNull(app.packageManager.resolveActivity(request.intent, 0))
        val picker = Robolectric.buildActivity(ChatPickerActivity::class.java, request.intent).setup().get()

        val list = picker.findViewById<RecyclerView>(R.id.rvSearchableList)
        // Rows by name (contacts other tests stored may be listed too).
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.name_text).text.toString() }
        waitUntil { "Bob Picker" in rows() }
        // The number with no account must be missing from the list, and this picker hides the
        // contacts filter bar.
        assertEquals(false, "Carl Picker" in rows())
        assertEquals(View.GONE, picker.findViewById<View>(R.id.contacts_filter_layout).visibility)

        rows().getValue("Bob Picker").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        // The extras are read in the order phone, client id, room name. They must equal the peer's
        // number, its locally stored client id and the display name.
        assertEquals(listOf("79991400012", bob(), "Bob Picker"),
                listOf("EXTRA_PHONE", "EXTRA_CLIENT_ID", "EXTRA_ROOM_NAME").map { result.getStringExtra(it) })
        assertEquals(true, picker.isFinishing)
    }
}
