package com.app.voipscan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import chapters.home.activity.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

// The README's start (not a test: surefire's default patterns leave it out of `mvn test`). It starts the
// replacement server, starts the app from the manifest's launcher intent and writes what the screen shows
// to a PNG, by default app/target/start.png (-Dstart.png=<absolute path> for another):
//   mvn -B -q test -pl app -am -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        println("Replacement server: ${TestServer.start()}")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Signed out, the launcher closes and starts registration: that screen is the one shown.
        shadowOf(screen).nextStartedActivity?.takeIf { screen.isFinishing }?.let {
            screen = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get()
        }
        // A second for the screen to settle, as a person looks at it: timers, server answers, animations.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${screen.javaClass.simpleName} written to $file")
    }
}
