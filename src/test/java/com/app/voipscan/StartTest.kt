package com.app.voipscan

import android.app.Application
import chapters.authorization.SimpleRegistrationActivity
import chapters.home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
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
}
