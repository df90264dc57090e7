/*
 * Robolectric UI tests for the keys tab of the home screen. Each test signs in its own phone
 * number, launches the app and waits for the DialerFragment. It then drives the keypad by clicking
 * its RecyclerView children and the backspace by dispatching raw touch events. Shown text is
 * compared with string resources filled with server values, fetched directly through NetApiClient
 * or a plain OkHttp call carrying the stored token. Started activities are read from the
 * Robolectric shadow of the home activity.
 */
package com.app.voipscan

import android.content.DialogInterface
import android.os.SystemClock
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import chapters.balance.DetailBalanceActivity
import chapters.calls.OutgoingCallActivity
import chapters.history.CallHistoryFragment
import chapters.home.activity.HomeActivity
import chapters.home.fragments.DialerFragment
import com.melrodor.permissions.callPermissions
import com.roughike.bottombar.BottomBar
import network.NetApiClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.DataStorageManager

@RunWith(AppTestRunner::class)
class DialerTest {

    /**
     * Getters, so each use reads the current application and its preference storage.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val storage get() = DataStorageManager.getPreferenceStorage(app)

    @Before
    fun setUp() {
        TestServer.start()
    }

    // The signed-in home screen on its default keys tab.
    private fun dialer(): HomeActivity {
        val home = launchApp()
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is DialerFragment }
        return home
    }

    /**
     * The pad is looked up again for every key, and first() throws if no attached child shows that
     * digit.
     */
    private fun press(home: HomeActivity, keys: String) = keys.forEach { key ->
        val pad = home.findViewById<RecyclerView>(R.id.rvKeysList)
        (0 until pad.childCount).map(pad::getChildAt).first { it.findViewById<TextView>(R.id.digit).text == "$key" }.performClick()
    }

    /**
     * Down time and event time are both now, at (0, 0) with no meta state; the event goes straight
     * to the view, so its touch handling runs without a real gesture.
     */
    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0f, 0f, 0))

    /**
     * Depth-first walk that collects the text of every TextView under a view, buttons and edit
     * fields included.
     */
    private fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else listOfNotNull((view as? TextView)?.text?.toString())

    /**
     * The newest AlertDialog that is still showing and has the bonus subtitle view, or null when
     * there is none.
     */
    private fun bonusDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && it.findViewById<View>(R.id.bonus_text_subtitle) != null }

    private fun serverBalance() = NetApiClient.getBalance(storage.clientAuthId).blockingGet().result.data[0].balance.toFloat()

    /**
     * TestServer.start() is used here for the base URL it returns; the body must be a plain
     * number, or toFloat throws.
     */
    private fun serverBonus() = OkHttpClient().newCall(Request.Builder().url("${TestServer.start()}/api/bonus")
            .header("Authorization", "Bearer ${storage.userToken}").build()).execute().body()!!.string().toFloat()

    @Test
    fun keypadPricesDeletesKeepsNumberAndShowsBalance() {
        // This account starts at first use, so both overlays are expected.
        Accounts.signIn("79990900001")
        val home = dialer()
        // First use: two overlays, one after the other.
        val tutorial1 = home.findViewById<View>(R.id.tutorial_dialer_container)
        val tutorial2 = home.findViewById<View>(R.id.tutorial_dialer_container2)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(tutorial1.visibility, tutorial2.visibility))
        tutorial1.performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(tutorial1.visibility, tutorial2.visibility))
        tutorial2.performClick()
        assertEquals(listOf(View.GONE, View.GONE), listOf(tutorial1.visibility, tutorial2.visibility))

        val balance = home.findViewById<TextView>(R.id.mSumValue)
        // The expected text is the balance pattern filled with the server's own balance and the
        // rouble sign string.
        val shown = app.getString(R.string.key_balance_pattern, serverBalance(), app.getString(R.string.ru_sign))
        waitUntil { balance.text == shown }

        val field = home.findViewById<EditText>(R.id.edtPhoneField)
        val price = home.findViewById<TextView>(R.id.call_price_textview)
        press(home, "7812")
        assertEquals("+7812", field.text.toString())
        // The price follows the current number: 1.0 for +7812, and 1.5 once a digit is deleted.
        waitUntil { price.text == app.getString(R.string.call_price_called, 1.0f, app.getString(R.string.ru_sign)) }
        val backspace = home.findViewById<View>(R.id.imgBackspace)
        // A down followed at once by an up deletes a single digit: "+7812" becomes "+781".
        touch(backspace, MotionEvent.ACTION_DOWN)
        touch(backspace, MotionEvent.ACTION_UP)
        assertEquals("+781", field.text.toString())
        waitUntil { price.text == app.getString(R.string.call_price_called, 1.5f, app.getString(R.string.ru_sign)) }

        // Held, the backspace keeps deleting until it is let go.
        press(home, "234567")
        // "+781" plus six digits is ten characters, so holding the key must delete at least three
        // of them before release.
        touch(backspace, MotionEvent.ACTION_DOWN)
        waitUntil { field.text.length <= 7 }
        touch(backspace, MotionEvent.ACTION_UP)
        val left = field.text.toString()
        // The pause gives any pending repeat time to run; the text must stay as it was at release.
        Thread.sleep(600)
        waitUntil { true }
        assertEquals(left, field.text.toString())
        // What is left must be a prefix of the full number, so only trailing digits were removed.
        assertTrue(left, "+781234567".startsWith(left))

        // The typed number is kept while another tab is open.
        val bar = home.findViewById<BottomBar>(R.id.bnvNavBar)
        bar.selectTabWithId(R.id.mbHistory)
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is CallHistoryFragment }
        bar.selectTabWithId(R.id.mbKeys)
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is DialerFragment }
        // The field is looked up again rather than reused, since the keys tab may bring a new
        // view.
        assertEquals(left, home.findViewById<EditText>(R.id.edtPhoneField).text.toString())

        startedScreens(home)
        home.findViewById<View>(R.id.mSumValue).performClick()
        assertEquals(DetailBalanceActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun shortNumberRefusedLongNumberOpensCall() {
        Accounts.signIn("79990900002")
        // Call permissions are granted so the call button goes on to check the number.
        shadowOf(app).grantPermissions(*callPermissions)
        val home = dialer()
        startedScreens(home)
        press(home, "12345")
        home.findViewById<View>(R.id.dialer_call).performClick()
        val refusal = ShadowDialog.getLatestDialog()
        // Five digits are refused with a dialog, and no screen is started.
        assertTrue(app.getString(R.string.number_should_be_more_than_6) in texts(refusal.window!!.decorView))
        assertNull(shadowOf(home).nextStartedActivity)

        refusal.dismiss()
        // With the sixth digit the number is long enough to open the call.
        press(home, "6")
        home.findViewById<View>(R.id.dialer_call).performClick()
        val call = shadowOf(home).nextStartedActivity
        assertEquals(OutgoingCallActivity::class.java.name, call.component!!.className)
        // The extra holds the bare digits, without the leading "+" the field shows.
        assertEquals("123456", call.getStringExtra("Phone"))
    }

    @Test
    fun bonusDialogShownThreeTimesDismissedAdCreditsOnce() {
        Accounts.signIn("79990900003")
        val first = dialer()
        // Both first-use overlays are closed once, on the first launch.
        first.findViewById<View>(R.id.tutorial_dialer_container).performClick()
        first.findViewById<View>(R.id.tutorial_dialer_container2).performClick()

        repeat(3) { time ->
            val home = dialer()
            var dialog: AlertDialog? = null
            waitUntil { dialog = bonusDialog(); dialog != null }
            assertEquals(app.getString(R.string.tutorial_bonus_rub, 0.5f), dialog!!.findViewById<TextView>(R.id.bonus_text_subtitle)!!.text)
            // The first round takes the positive button, and later rounds take the negative one.
            dialog!!.getButton(if (time == 0) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
            waitUntil { bonusDialog() == null }
            if (time == 0) {
                // The positive answer credits 0.5 on the server, and the dialer's bonus button
                // then brings it to 1.0.
                waitUntil { serverBonus() == 0.5f }
                // Asked again from the dialer's bonus button.
                home.findViewById<View>(R.id.bonus_btn).performClick()
                waitUntil { serverBonus() == 1.0f }
            }
        }
        // Shown three times; the fourth visit goes straight to the keypad.
        val home = dialer()
        // Waits for the balance with its rouble sign so the screen has loaded, then gives the
        // dialog half a second in which it would have shown.
        waitUntil { home.findViewById<TextView>(R.id.mSumValue)?.text?.contains(app.getString(R.string.ru_sign)) == true }
        Thread.sleep(500)
        waitUntil { true }
        assertNull(bonusDialog())
        // The two negative answers and the fourth visit credited nothing, so the bonus stays 1.0.
        assertEquals(1.0f, serverBonus())
    }
}
