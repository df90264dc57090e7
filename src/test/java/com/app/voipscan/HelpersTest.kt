package com.app.voipscan

import android.content.pm.PackageManager
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import chapters.home.activity.HomeActivity
import com.melrodor.base.Config
import com.melrodor.permissions.fileWritePermission
import com.melrodor.utils.TimeUtils
import com.zaldavio.kutility.network.HandlerErrors
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Calendar

// The helpers the screens rest on: error texts, the chat list's day labels and the permission callbacks.
@RunWith(AppTestRunner::class)
class HelpersTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    // Failures that never got a server answer (those that did are in NetworkTest).
    @Test
    fun errorsWithoutServerAnswerShowTheirTexts() {
        val res = RuntimeEnvironment.getApplication().resources
        fun text(e: Throwable) = HandlerErrors(e, res).getErrorMessage()
        assertEquals("Server not reachable. Check your connection.", text(UnknownHostException("203.0.113.10")))
        assertEquals("The server did not answer in time", text(SocketTimeoutException("timeout")))
        assertEquals("Unknown error", text(IllegalStateException("closed")))
    }

    // The chat list and call history show today's time, "Yesterday" or the date, counting whole days
    // across year ends: a message of the same day a year ago is not today's.
    @Test
    fun lastMessageTimeByDay() {
        val context = RuntimeEnvironment.getApplication()
        val now = Calendar.getInstance()
        fun at(change: Calendar.() -> Unit) = (now.clone() as Calendar).apply(change).time
        fun shown(change: Calendar.() -> Unit) = TimeUtils.formatLastMessageTime(context, at(change).time)
        val date = SimpleDateFormat("dd.MM.yy")
        assertEquals(SimpleDateFormat("HH:mm").format(now.time), shown {})
        assertEquals("Yesterday", shown { add(Calendar.DAY_OF_YEAR, -1) })
        assertEquals(date.format(at { add(Calendar.DAY_OF_YEAR, -3) }), shown { add(Calendar.DAY_OF_YEAR, -3) })
        val yearAgo: Calendar.() -> Unit = { add(Calendar.YEAR, -1); set(Calendar.DAY_OF_YEAR, now[Calendar.DAY_OF_YEAR]) }
        assertEquals(date.format(at(yearAgo)), shown(yearAgo))
    }

    // HomeActivity asks for the call permissions as request 100; a cancelled dialog (no results) is no
    // grant, and the grant of request 100 syncs the phone book into the app's contacts.
    @Test
    fun homePermissionRequestGetsItsId() {
        Accounts.signIn("79990400001")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*fileWritePermission)
        shadowOf(app.contentResolver).setCursor(Phone.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER))
            setResults(arrayOf(arrayOf<Any>(1L, "Ann", "+7 999 040-00-02")))
        })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).create().get()
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(100, request.requestCode)
        fun synced() = Config.instance.contactsRepository.findByPhone("79990400002")
                .subscribeOn(Schedulers.io()).map { it.name }.onErrorReturnItem("").blockingGet()

        home.onRequestPermissionsResult(100, request.requestedPermissions, IntArray(0))
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertEquals("", synced())

        shadowOf(app).grantPermissions(*request.requestedPermissions)
        home.onRequestPermissionsResult(100, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitUntil { synced() == "Ann" }
    }
}
