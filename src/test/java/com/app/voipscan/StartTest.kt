/*
 * Launcher tests under Robolectric, with the test server started before each one. launchApp builds
 * HomeActivity from the package's launcher intent. startedScreens pops each intent the activity
 * has started and keeps only those naming a component, so a second call sees only intents started
 * since the first. Signed out, the home activity must finish and start just the registration
 * screen. Signed in, it must stay open, with the bottom bar visible and the dialer fragment shown.
 */
package com.app.voipscan

import android.app.Activity
import android.app.Application
import android.view.View
import chapters.authorization.SimpleRegistrationActivity
import chapters.home.activity.HomeActivity
import chapters.home.fragments.DialerFragment
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The app started from the manifest's launcher intent, as a user taps its icon.
fun launchApp(): HomeActivity {
    val app = RuntimeEnvironment.getApplication() as Application
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // buildActivity below is given HomeActivity explicitly, so this checks that the manifest's
    // launcher names the same class.
    assertEquals(HomeActivity::class.java.name, launch.component!!.className)
    return Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
}

// Every screen of the app the activity has started so far, by class name (permission prompts left out).
fun startedScreens(activity: Activity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

@RunWith(AppTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    @Test
    fun signedOutLauncherOpensRegistration() {
        val home = launchApp()
        assertTrue(home.isFinishing)
        assertEquals(listOf(SimpleRegistrationActivity::class.java.name), startedScreens(home))
    }

    @Test
    fun signedInLauncherShowsHomeTabs() {
        Accounts.signIn("79990700101")
        val home = launchApp()
        // The dialer fragment is in place only after main-looper work has run, so the test polls
        // instead of asserting at once.
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) is DialerFragment }
        assertFalse(home.isFinishing)
        assertEquals(View.VISIBLE, home.findViewById<BottomBar>(R.id.bnvNavBar).visibility)
        assertTrue((home.supportFragmentManager.findFragmentById(R.id.flFragmentContainer) as DialerFragment).view!!.isShown)
        assertFalse(SimpleRegistrationActivity::class.java.name in startedScreens(home))
    }
}
