package com.app.voipscan

import android.app.Application
import chapters.authorization.SimpleRegistrationActivity
import chapters.home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    @Test
    fun signedOutLauncherOpensRegistration() {
        val app = RuntimeEnvironment.getApplication() as Application
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        assertEquals(SimpleRegistrationActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInLauncherShowsHomeTabs() {
        Accounts.signIn("79990000101")
        val app = RuntimeEnvironment.getApplication() as Application
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        waitUntil { home.findViewById<android.view.View>(R.id.bnvNavBar) != null }
        assertEquals(null, shadowOf(home).nextStartedActivity?.component?.className?.takeIf { it == SimpleRegistrationActivity::class.java.name })
    }
}
