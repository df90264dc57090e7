/*
 * Runs the sign-up, code and password sign-in screens end to end against the local test server
 * that setUp starts. Server answers arrive asynchronously, so the checks wait through waitUntil
 * and opened instead of asserting at once. Results are checked where they land: toasts and
 * dialogs, the preference storage, the intents the screens start, and the server's log of SMS
 * codes.
 */
package com.app.voipscan

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import chapters.authorization.SignInActivity
import chapters.authorization.SimpleRegistrationActivity
import chapters.authorization.ValidateCodeActivity
import chapters.home.activity.HomeActivity
import network.NetApiClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.DataStorageManager
import java.io.File
import java.time.Duration

@RunWith(AppTestRunner::class)
class AuthTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through the current Application each time, since the runner gives every test a new one.
     */
    private val storage get() = DataStorageManager.getPreferenceStorage(app)

    @Before
    fun setUp() {
        TestServer.start()
    }

    // Waits until the activity starts the screen and opens it from the intent it was started with.
    private fun <T : Activity> opened(type: Class<T>, from: Activity): T {
        // nextStartedActivity removes each intent it returns, so intents for other screens met on
        // the way are consumed and a later call cannot find them.
        var intent: Intent? = null
        waitUntil {
            intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun codeScreen(phone: String) = Robolectric.buildActivity(ValidateCodeActivity::class.java,
            Intent(app, ValidateCodeActivity::class.java).putExtra("extra_phone", phone)).setup().get()

    /**
     * Counts codes over the whole server log, so each test uses its own phone number to keep these
     * counts to its own requests.
     */
    private fun codesSent(phone: String) =
            File(System.getProperty("voipscan.server.log")).readLines().count { it.startsWith("SMS code for $phone:") }

    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    @Test
    fun phoneRegistersAndCodeScreenOpens() {
        val screen = opened(SimpleRegistrationActivity::class.java, launchApp())
        // On a fresh install the tutorial slides up over the form; its close button hides it.
        val tutorial = screen.findViewById<View>(R.id.tutorial_container)
        waitUntil { tutorial.visibility == View.VISIBLE }
        click(screen, R.id.tutorial_close)
        // The tutorial hides over time, so each poll advances the main looper by one second.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); tutorial.visibility == View.GONE }

        val phone = screen.findViewById<EditText>(R.id.registrationEdtPhone)
        // With no country picked, five digits are refused by a toast and no confirmation dialog
        // opens.
        phone.setText("12345")
        click(screen, R.id.btnDoRegistration)
        assertEquals("Forbidden, fill data, please !", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        click(screen, R.id.ccp)
        val countries = ShadowAlertDialog.getLatestAlertDialog().listView
        // The country list is searched by item text, so the test does not depend on that country's
        // position in the list.
        countries.performItemClick(null, (0 until countries.count).first { countries.adapter.getItem(it) == "Russia (+7)" }, 0)
        phone.setText("9990700201")
        click(screen, R.id.btnDoRegistration)
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // With +7 chosen, 9990700201 is shown as "+7 999 070-02-01", and the code screen gets a
        // phone whose digits are 79990700201.
        assertEquals(app.getString(R.string.sign_up_check_number_prompt, "+7 999 070-02-01"),
                shadowOf(confirm).message.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val code = opened(ValidateCodeActivity::class.java, screen)
        assertEquals("79990700201", code.intent.getStringExtra("extra_phone").filter(Char::isDigit))
        assertEquals(1, codesSent("79990700201"))
    }

    @Test
    fun rightCodeSignsInWrongOrEmptyIsRefused() {
        val phone = "79990700301"
        val sent = Accounts.register(phone)
        val screen = codeScreen(phone)
        val field = screen.findViewById<EditText>(R.id.validate_code_edit_text)
        // Tries an empty code and a five-character code that differs from the one sent. The toast
        // is reset first so that each wait sees this attempt's toast.
        for (wrong in listOf("", if (sent == "00000") "11111" else "00000")) {
            ShadowToast.reset()
            field.setText(wrong)
            click(screen, R.id.validate_code_button)
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(app.getString(R.string.err_invalid_code), ShadowToast.getTextOfLatestToast())
        }
        assertEquals("", storage.clientAuthId)
        assertTrue(startedScreens(screen).isEmpty())

        field.setText(sent)
        // The keyboard's done action submits just as the button does.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        opened(HomeActivity::class.java, screen)
        assertTrue(screen.isFinishing)
        // The stored token is the one the server issued to this phone, and the launcher now opens home.
        val me = Request.Builder().url("${TestServer.start()}/api/me").header("Authorization", "Bearer ${storage.userToken}").build()
        val body = OkHttpClient().newCall(me).execute().body()!!.string()
        assertTrue(body, body.contains("\"id\":\"${storage.clientAuthId}\"") && body.contains("\"phone\":\"$phone\""))
        assertFalse(launchApp().isFinishing)
    }

    @Test
    fun resendCountsDownThenSendsNewCode() {
        val phone = "79990700302"
        Accounts.register(phone)
        val screen = codeScreen(phone)
        val resend = screen.findViewById<Button>(R.id.resend_sms)
        // Waits for the countdown to appear; by the check it may already have ticked, hence 3:00
        // or any 2:xx.
        waitUntil { resend.text.contains(":") }
        assertFalse(resend.isEnabled)
        assertTrue(resend.text.matches(Regex(app.getString(R.string.resend_sms_btn_caption, "(3:00|2:[0-5][0-9])"))))
        // The countdown takes three minutes; the button then runs this action, called here directly.
        ValidateCodeActivity::class.java.getDeclaredMethod("reSendSms").apply { isAccessible = true }.invoke(screen)
        assertEquals(app.getString(R.string.wait_for_an_sms), ShadowToast.getTextOfLatestToast())
        // The progress view going away marks the resend answer; the registration code plus this
        // one make two.
        waitUntil { screen.findViewById<View>(R.id.progress).visibility == View.GONE }
        assertEquals(2, codesSent(phone))
        assertFalse(resend.isEnabled)
    }

    @Test
    fun passwordSignInReachesHomeWrongPasswordShowsError() {
        val phone = "79990700401"
        Accounts.register(phone)
        // The password is set over the API with the code the server sent, so only the sign-in
        // itself goes through the screens.
        NetApiClient.sendConfirmCode(phone).blockingGet()
        NetApiClient.setNewPassword(phone, "secret7", TestServer.smsCode(phone)!!).blockingGet()

        val registration = opened(SimpleRegistrationActivity::class.java, launchApp())
        // Five taps on the debug control are not enough; the sixth opens SignInActivity.
        repeat(5) { click(registration, R.id.debug_registration) }
        assertFalse(SignInActivity::class.java.name in startedScreens(registration))
        click(registration, R.id.debug_registration)
        val screen = opened(SignInActivity::class.java, registration)
        screen.findViewById<EditText>(R.id.edtPhone).setText("+$phone")
        val password = screen.findViewById<EditText>(R.id.edtPassword)
        password.setText("wrong")
        click(screen, R.id.btnSignIn)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Wrong login or password",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        // A failed sign-in stores nothing.
        assertEquals("", storage.clientAuthId)

        password.setText("secret7")
        click(screen, R.id.btnSignIn)
        opened(HomeActivity::class.java, screen)
        // Signed in for good: the launcher opens the home tabs, not registration.
        val home = launchApp()
        assertFalse(home.isFinishing)
        assertTrue(startedScreens(home).none { it == SimpleRegistrationActivity::class.java.name })
    }
}
