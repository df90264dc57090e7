package com.app.voipscan

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

// Robolectric makes a new Application for each test in one class loader, while the app keeps its
// Application, visible screens and chat database in statics set once per process: they are cleared
// before each test, as a new process would have them.
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val app = sandbox.robolectricClassLoader.loadClass("instruments.MelroDorApplication")
        val instance = app.getDeclaredField("instance\$delegate").apply { isAccessible = true }.get(null)
        instance.javaClass.getDeclaredField("value").apply { isAccessible = true }.set(instance, null)
        (app.getDeclaredField("visibleActivities").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        sandbox.robolectricClassLoader.loadClass("com.melrodor.db.AppDatabase").getDeclaredField("instance")
                .apply { isAccessible = true }.set(null, null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
