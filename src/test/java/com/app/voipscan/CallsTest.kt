package com.app.voipscan

import android.app.Activity
import android.graphics.Rect
import android.media.AudioManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.hardware.Camera
import android.widget.Checkable
import android.widget.TextView
import chapters.calls.IncomingCallActivity
import chapters.calls.MelroDorService
import chapters.calls.OutgoingCallActivity
import cloud.MelroDorMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import gallarel.SipLinphoneManager
import gallarel.TestLinActivity
import instruments.linphone.startSipAndAuth
import models.ContactModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.linphone.core.Call
import org.linphone.core.Core
import org.linphone.core.Reason
import org.linphone.core.RegistrationState
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import storage.DataStorageManager
import java.time.Duration

// Calls (J11-J14): the SIP service as the app starts it, the call screens, and the engine stand-in
// driven the way a SIP peer would (answer, hang up, call in), on the README start's screen size.
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class CallsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<*>>()
    private var sip: ServiceController<MelroDorService>? = null

    @Before
    fun setUp() {
        TestServer.start()
    }

    // Screens and the SIP service end as the system ends them; the service takes the SIP manager with it
    // when no call is left.
    @After
    fun tearDown() {
        screens.forEach { it.destroy() }
        sip?.destroy()
    }

    // The system creates the service that startSipAndAuth asked for; its SIP manager's core is returned.
    private fun startSip(): Core {
        val intent = generateSequence { shadowOf(app).nextStartedService }
                .first { it.component?.className == MelroDorService::class.java.name }
        sip = Robolectric.buildService(MelroDorService::class.java, intent).create().startCommand(0, 1)
        return SipLinphoneManager.lc!!
    }

    private fun <T : Activity> open(type: Class<T>): ActivityController<T> {
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
                .first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).also { screens += it }.setup()
    }

    // An outgoing call screen as the dialer opens it. It places the call 1 s after SIP was asked to
    // start; meanwhile its listeners join the new core from an event the SIP start posts.
    private fun callOut(start: () -> Unit): Pair<OutgoingCallActivity, Call> {
        start()
        val screen = open(OutgoingCallActivity::class.java).get()
        val lc = startSip()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { lc.currentCall != null }
        return screen to lc.currentCall!!
    }

    private fun callPush() = Robolectric.buildService(MelroDorMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("push@example.com").addData("type", "call").build())

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun shownWhole(view: View) =
            Rect().let { view.getGlobalVisibleRect(it) && it.width() == view.width && it.height() == view.height }

    // A finger lifted at once at this point of the screen, given to the window as the system gives it.
    private fun Activity.tap(x: Float, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEach { window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }

    @Test
    fun sipServiceRegistersStoredAccountStopsAndStartsAgain() {
        Accounts.signIn("79991000001")
        startSipAndAuth(app, true)
        val lc = startSip()
        waitUntil { lc.defaultProxyConfig?.state == RegistrationState.Ok }
        val clientId = DataStorageManager.getPreferenceStorage(app).clientAuthId
        assertEquals("sip:$clientId@203.0.113.10:8001", lc.defaultProxyConfig.identityAddress.asStringUriOnly())
        // Audio goes as opus at any rate or speex at 8 kHz
        waitUntil { lc.audioPayloadTypes.filter { it.enabled() }.map { "${it.mimeType}/${it.clockRate}" } == listOf("opus/48000", "speex/8000") }

        // J14: the SIP test screen opens over the running SIP
        val test = Robolectric.buildActivity(TestLinActivity::class.java).also { screens += it }.setup().get()
        val content = test.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(app.getString(R.string.test_linphone_text), (content.getChildAt(0) as TextView).text)

        // The service, once stopped, ends SIP; the next start brings up a new SIP, registered again
        sip!!.destroy()
        sip = null
        assertFalse(SipLinphoneManager.isInstantiated)
        startSipAndAuth(app, true)
        val again = startSip()
        waitUntil { again.defaultProxyConfig?.state == RegistrationState.Ok }
    }

    @Test
    fun outgoingCallShowsStatesTimerControlsAndHangsUp() {
        Accounts.signIn("79991000002")
        val (screen, call) = callOut { OutgoingCallActivity.launch(app, "+7 999 100-00-03") }
        val lc = SipLinphoneManager.lc!!
        assertEquals("sip:79991000003@203.0.113.10:8001", call.remoteAddress.asStringUriOnly())
        waitUntil { screen.text(R.id.tvCallState) == app.getString(R.string.call_state_calling) }

        lc.simulateRemoteAnswer(call)
        waitUntil { screen.text(R.id.tvCallState) == app.getString(R.string.call_state_oncall) }
        waitUntil { screen.text(R.id.tvTimer).matches(Regex("00[: ]0[1-9]")) }

        screen.click(R.id.btnMic)
        assertFalse(lc.micEnabled())
        assertTrue((screen.findViewById<View>(R.id.btnMic) as Checkable).isChecked)
        screen.click(R.id.btnSpeakers)
        assertTrue(app.getSystemService(AudioManager::class.java).isSpeakerphoneOn)
        assertTrue((screen.findViewById<View>(R.id.btnSpeakers) as Checkable).isChecked)

        screen.click(R.id.btnKeyboard)
        val keys = screen.findViewById<RecyclerView>(R.id.rvKeysList)
        assertEquals(View.VISIBLE, keys.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        (0 until keys.childCount).map { keys.getChildAt(it).findViewById<TextView>(R.id.tvButton) }
                .first { it.text == "5" }.performClick()
        assertEquals("5", call.sentDtmfs)
        // The last row is on screen with the call buttons, and a tap in the corner of the "#" cell sends it
        val sharp = (0 until keys.childCount).map { keys.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvButton).text == "#" }
        listOf(sharp, keys).plus(listOf(R.id.btnMic, R.id.btnKeyboard, R.id.btnSpeakers, R.id.btnFinishCall)
                .map { screen.findViewById<View>(it) }).forEach { assertTrue(shownWhole(it)) }
        val at = IntArray(2).also { sharp.getLocationInWindow(it) }
        screen.tap(at[0] + 4f, at[1] + 4f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("5#", call.sentDtmfs)

        screen.click(R.id.btnFinishCall)
        assertEquals(0, lc.callsNb)
        assertTrue(screen.isFinishing)
    }

    // A call placed right after a hang-up is live when the closed screen's scheduled stop of the SIP
    // service lands; the call goes on and hangs up. The next start takes up the SIP left running.
    @Test
    fun callPlacedAfterHangUpOutlivesServiceStopAndHangsUp() {
        Accounts.signIn("79991000012")
        val (first, _) = callOut { OutgoingCallActivity.launch(app, "79991000013") }
        first.click(R.id.btnFinishCall)
        screens.removeAt(0).destroy()
        OutgoingCallActivity.launch(app, "79991000014")
        val screen = open(OutgoingCallActivity::class.java).get()
        val lc = SipLinphoneManager.lc!!
        waitUntil { lc.currentCall != null }
        lc.simulateRemoteAnswer(lc.currentCall)
        waitUntil { lc.currentCall.state == Call.State.StreamsRunning && shadowOf(app).nextStoppedService != null }
        sip!!.destroy()
        sip = null

        assertEquals(Call.State.StreamsRunning, lc.currentCall.state)
        screen.click(R.id.btnFinishCall)
        assertEquals(0, lc.callsNb)
        startSipAndAuth(app, true)
        assertSame(lc, startSip())
    }

    // Hung up while SIP is still starting: the screen closed, no call is placed once SIP is up.
    @Test
    fun callHungUpBeforeSipStartsIsNotPlaced() {
        Accounts.signIn("79991000016")
        OutgoingCallActivity.launch(app, "79991000017")
        val screen = open(OutgoingCallActivity::class.java)
        screen.get().click(R.id.btnFinishCall)
        screens.remove(screen.pause().stop().destroy())
        val lc = startSip()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, lc.callsNb)
    }

    @Test
    fun outgoingCallToContactWithoutSubscriberNumberCallsItsNumber() {
        Accounts.signIn("79991000004")
        val contact = Gson().fromJson("""{"number":"79991000005","redirect_to":""}""", ContactModel::class.java)
        val contacts = Robolectric.buildActivity(Activity::class.java).also { screens += it }.setup().get()
        val (screen, call) = callOut { OutgoingCallActivity.launch(contacts, contact) }
        assertEquals("79991000005", call.remoteAddress.username)
        SipLinphoneManager.lc!!.simulateRemoteError(call, Reason.Busy)
        waitUntil { screen.isFinishing }

        // A subscriber number that names its host is called at that host.
        OutgoingCallActivity.launch(contacts, Gson().fromJson("""{"number":"79991000005","redirect_to":"79991000015@203.0.113.10:8001"}""", ContactModel::class.java))
        val second = open(OutgoingCallActivity::class.java).get()
        val lc = SipLinphoneManager.lc!!
        waitUntil { lc.currentCall != null }
        assertEquals("sip:79991000015@203.0.113.10:8001", lc.currentCall.remoteAddress.asStringUriOnly())
        lc.simulateRemoteHangup(lc.currentCall)
        waitUntil { second.isFinishing }
    }

    @Test
    fun videoCallShowsVideoAndSwitchesCamera() {
        Accounts.signIn("79991000006")
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val (screen, call) = callOut { OutgoingCallActivity.launch(app, "79991000007", true) }
        val lc = SipLinphoneManager.lc!!
        lc.simulateRemoteAnswer(call)
        waitUntil { screen.videoCallFragment?.view != null && call.state == Call.State.StreamsRunning }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btnMic).visibility)
        screen.click(R.id.overlay)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnMic).visibility)

        val camera = lc.videoDevice
        screen.click(R.id.switch_camera_btn)
        assertTrue(lc.videoDevice != camera)
        waitUntil { call.state == Call.State.StreamsRunning }
        lc.simulateRemoteHangup(call)
        waitUntil { screen.isFinishing }
    }

    @Test
    fun incomingCallFromAppDomainIsAnsweredAndStaysOpen() {
        Accounts.signIn("79991000008")
        callPush()
        val lc = startSip()
        val call = lc.simulateIncomingCall("sip:79991000009@203.0.113.10:8001", false)!!
        val controller = open(IncomingCallActivity::class.java)
        val screen = controller.get()
        assertEquals(app.getString(R.string.call_state_incoming_voice_call), screen.text(R.id.tvCallState))

        screen.click(R.id.btnAcceptCall)
        waitUntil { call.state == Call.State.StreamsRunning }
        assertEquals(app.getString(R.string.call_state_oncall), screen.text(R.id.tvCallState))
        // The ringing's audio focus gives way to the call's
        assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.streamType)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btnAcceptCall).visibility)
        controller.pause().resume()
        assertFalse(screen.isFinishing)

        lc.simulateRemoteHangup(call)
        waitUntil { screen.isFinishing }
    }

    @Test
    fun incomingCallIsDeclinedAndOtherDomainsOpenNothing() {
        Accounts.signIn("79991000010")
        callPush()
        val lc = startSip()
        while (shadowOf(app).nextStartedActivity != null) Unit
        val foreign = lc.simulateIncomingCall("sip:555@198.51.100.7:5060", false)!!
        assertNull(shadowOf(app).nextStartedActivity)
        lc.simulateRemoteHangup(foreign)

        val call = lc.simulateIncomingCall("sip:79991000011@203.0.113.10", true)!!
        val screen = open(IncomingCallActivity::class.java).get()
        assertEquals(app.getString(R.string.call_state_incoming_video_call), screen.text(R.id.tvCallState))
        screen.click(R.id.btnFinishCall)
        assertEquals(Reason.Declined, call.reason)
        assertEquals(0, lc.callsNb)
        assertTrue(screen.isFinishing)
    }
}
