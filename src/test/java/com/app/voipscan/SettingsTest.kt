/*
 * Drives the settings tab of a signed-in app through the profile name, the avatar, the help links,
 * a password change and logout. Each result is checked on screen, in the app's storage and on the
 * test server. settings() opens the tab after dismissing any prompt and drains the intents started
 * so far. Each case's later lookups of started screens therefore see only what its own clicks
 * started. The server side is read over HTTP from /api/users/{id}, and for the avatar by
 * downloading the stored image URL.
 */
package com.app.voipscan

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import chapters.authorization.SimpleRegistrationActivity
import chapters.home.activity.HomeActivity
import chapters.settings.RestorePassActivity
import chapters.settings.SettingsFragment
import chapters.settings.UserAvatarActivity
import chapters.tutorial.TutorialActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrodor.chats.chat.attachments.ImageSendActivity
import com.melrodor.utils.UiUtils
import models.ClientInfo
import network.NetApiClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AppTestRunner::class)
class SettingsTest {

    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
    }

    // The signed-in app's settings tab, the no-name prompt of a nameless account put aside.
    private fun settings(): Pair<HomeActivity, View> {
        val home = launchApp()
        // When no dialog was shown, nothing is dismissed.
        ShadowDialog.getLatestDialog()?.dismiss()
        selectTab(home, R.id.mbSettings)
        waitUntil { (shownTab(home) as? SettingsFragment)?.view?.isShown == true }
        // generateSequence is lazy; count() forces it to pull started intents until none remain,
        // and the count itself is discarded.
        generateSequence { shadowOf(home).nextStartedActivity }.count() // screens started so far put aside
        // Returns the home activity with the settings fragment's root view, which the cases search
        // for their buttons.
        return home to shownTab(home)!!.view!!
    }

    /**
     * Intents before the match are consumed and lost, and first() throws NoSuchElementException
     * when that screen was never started.
     */
    private fun started(from: Activity, type: Class<*>): Intent =
            generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == type.name }

    /**
     * Fetches the user from the server and returns the whole JSON object; callers read fields such
     * as firstName and logoPath.
     */
    private fun user(id: String): JsonObject = OkHttpClient().newCall(Request.Builder().url("${TestServer.start()}/api/users/$id").build())
            .execute().use { JsonParser().parse(it.body()!!.string()).asJsonObject }

    @Test
    fun serverProfileShownAndNameEditReachesServer() {
        val phone = "79990800021"
        Accounts.signIn(phone)
        val id = storage().clientAuthId
        // Named on the server after this sign-in (from another device): the screen shows the server's profile.
        NetApiClient.updateProfile(id, ClientInfo().apply { firstName = "Ivan"; lastName = "Petrov"; this.phone = phone }).blockingGet()
        val (_, screen) = settings()
        val name = screen.findViewById<TextView>(R.id.profile_buttons_name_text)
        waitUntil { name.text.toString() == "Ivan Petrov" }
        // The number is expected in the app's own phone format.
        assertEquals(UiUtils.formatPhoneNumber(phone, app), screen.findViewById<TextView>(R.id.user_phone).text.toString())

        screen.findViewById<View>(R.id.profile_buttons_name).performClick()
        // The edit dialog appears later, so the wait is for its first-name field rather than for
        // any dialog.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.firstname_edit) != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The field is prefilled with the current first name from the server profile.
        assertEquals("Ivan", dialog.findViewById<EditText>(R.id.firstname_edit)!!.text.toString())
        dialog.findViewById<EditText>(R.id.firstname_edit)!!.setText("Olga")
        dialog.findViewById<EditText>(R.id.secondname_edit)!!.setText("Smirnova")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { name.text.toString() == "Olga Smirnova" }
        // The edit is checked both on the server and in local storage.
        assertEquals(listOf("Olga", "Smirnova"), user(id).let { listOf(it["firstName"].asString, it["lastName"].asString) })
        assertEquals("Olga", storage().userFirstName)
    }

    @Test
    fun avatarPickedUploadedAndShownInProfile() {
        Accounts.signIn("79990800022")
        val id = storage().clientAuthId
        // Without an avatar yet (no image URL) the screen goes straight to the gallery.
        val first = Robolectric.buildActivity(UserAvatarActivity::class.java, UserAvatarActivity.createIntent(app, null)).setup().get()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(first).nextStartedActivityForResult.intent.action)
        val (home, screen) = settings()
        screen.findViewById<View>(R.id.profile_avatar_img).performClick()
        // Kept so the home screen can receive the avatar screen's result at the end.
        val open = shadowOf(home).nextStartedActivityForResult
        val avatar = Robolectric.buildActivity(UserAvatarActivity::class.java, open.intent).setup().get()
        // A small file whose exact bytes are compared with the downloaded image at the end.
        val image = File(app.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4)) }
        // Edit -> a picture from the gallery -> its preview screen.
        fun pick(): Intent {
            avatar.findViewById<View>(R.id.avatar_edit).performClick()
            val gallery = shadowOf(avatar).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
            shadowOf(avatar).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            return shadowOf(avatar).nextStartedActivityForResult.intent.also {
                assertEquals(ImageSendActivity::class.java.name, it.component!!.className)
            }
        }
        // Backing out of the preview uploads nothing and leaves no progress dialog over the screen.
        shadowOf(avatar).receiveResult(pick(), Activity.RESULT_CANCELED, null)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        val preview = pick()
        // Granted before the preview screen is built, since that screen reads the picked file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val send = Robolectric.buildActivity(ImageSendActivity::class.java, preview).setup().get()
        send.findViewById<View>(R.id.image_send_btn).performClick()
        // The send screen's result code and intent are passed back to the avatar screen as its
        // activity result.
        shadowOf(avatar).receiveResult(preview, shadowOf(send).resultCode, shadowOf(send).resultIntent)
        waitUntil { avatar.isFinishing }
        // The avatar screen ends with its own updated-avatar result.
        assertEquals(UserAvatarActivity.RESULT_AVATAR_UPDATED, shadowOf(avatar).resultCode)
        // The settings screen gets the result and shows the profile's new picture.
        shadowOf(home).receiveResult(open.intent, UserAvatarActivity.RESULT_AVATAR_UPDATED, null)
        waitUntil { storage().userLogo.isNotEmpty() }
        // The stored logo URL must equal the server's logoPath, and downloading it must return the
        // bytes that were picked.
        assertEquals(user(id)["logoPath"].asString, storage().userLogo)
        OkHttpClient().newCall(Request.Builder().url(storage().userLogo).build()).execute().use {
            assertArrayEquals(image.readBytes(), it.body()!!.bytes())
        }
    }

    @Test
    fun supportMailFaqAndTutorialOpen() {
        Accounts.signIn("79990800023")
        val (home, screen) = settings()
        screen.findViewById<View>(R.id.btnSupport).performClick()
        // The mail intent comes wrapped in a chooser, and the inner intent is its EXTRA_INTENT.
        val mail = generateSequence { shadowOf(home).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
                .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The subject is built from the resource with a version argument.
        assertEquals(app.getString(R.string.support_mail_subject, "3.1.0"), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        screen.findViewById<View>(R.id.btnFAQ).performClick()
        val faq = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, faq.action)
        // The FAQ button opens the link from the faq_link resource as a view intent.
        assertEquals(app.getString(R.string.faq_link), faq.dataString)

        screen.findViewById<View>(R.id.btnTutorial).performClick()
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, started(home, TutorialActivity::class.java)).setup().get()
        tutorial.findViewById<View>(R.id.tutorial_close).performClick()
        // The close button finishes the tutorial.
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun passwordChangedWithCodeFromServer() {
        val phone = "79990800024"
        Accounts.signIn(phone)
        val (home, screen) = settings()
        screen.findViewById<View>(R.id.btnChangePass).performClick()
        val restore = Robolectric.buildActivity(RestorePassActivity::class.java, started(home, RestorePassActivity::class.java)).setup().get()
        fun type(id: Int, text: String) = restore.findViewById<EditText>(id).setText(text)
        type(R.id.restore_login_edit, phone)
        restore.findViewById<View>(R.id.restore_send_code_btn).performClick()
        // The confirmation fields appear once the code request succeeds.
        waitUntil { restore.findViewById<View>(R.id.restore_confirm_layout).visibility == View.VISIBLE }
        // The code the server issued for this number.
        val code = TestServer.smsCode(phone)!!
        type(R.id.restore_new_pass_edit, "n3w-pass")
        // A code sure to differ from the real one: 00000, unless the real code is 00000, in which
        // case 11111.
        type(R.id.restore_code_edit, if (code == "00000") "11111" else "00000")
        restore.findViewById<View>(R.id.restore_change_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" }
        // The wrong code leaves the screen open.
        assertFalse(restore.isFinishing)

        type(R.id.restore_code_edit, code)
        restore.findViewById<View>(R.id.restore_change_btn).performClick()
        waitUntil { restore.isFinishing }
        assertEquals(app.getString(R.string.restore_pass_changed), ShadowToast.getTextOfLatestToast())
        // Signing in with the new password returns the same client id, so the change reached the
        // server.
        assertEquals(storage().clientAuthId, NetApiClient.signIn(phone, "n3w-pass").blockingGet().result.data.first().clientId)
    }

    @Test
    fun logoutClearsAccountAndReturnsToRegistration() {
        Accounts.signIn("79990800025")
        val (home, screen) = settings()
        screen.findViewById<View>(R.id.btnLogout).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.settings_logout_text), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { home.isFinishing }
        // Client id and token are both cleared to empty strings.
        assertEquals(listOf("", ""), listOf(storage().clientAuthId, storage().userToken))
        val restart = shadowOf(home).nextStartedActivity
        // The mask checks only that the clear-task flag is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val restarted = Robolectric.buildActivity(HomeActivity::class.java, restart).setup().get()
        // With no account stored, the restarted home screen starts registration and nothing else.
        assertEquals(listOf(SimpleRegistrationActivity::class.java.name), startedScreens(restarted))
    }
}
