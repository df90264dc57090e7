package com.app.voipscan

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket

// The replacement server (stubs/server), started once per test JVM on a free port; the app is pointed
// at it through its setting, the system property voipscan.server.
object TestServer {
    private const val SETTING = "voipscan.server"
    private const val LOG = "voipscan.server.log"

    fun start(): String {
        System.getProperty(SETTING)?.let { return it }
        val port = ServerSocket(0).use { it.localPort }
        val log = File.createTempFile("voipscan-server", ".log")
        val classPath = System.getProperty("surefire.test.class.path") ?: System.getProperty("java.class.path")
        val java = File(System.getProperty("java.home"), "bin/java").path
        val calls = File(javaClass.getResource("/calls.json")!!.toURI()).path
        val process = ProcessBuilder(java, "-cp", classPath, "voipscan.server.Main", "--port", "$port", "--calls", calls)
                .redirectErrorStream(true).redirectOutput(log).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val end = System.currentTimeMillis() + 30000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(process.isAlive && System.currentTimeMillis() < end) { "server did not start: ${log.readText()}" }
            Thread.sleep(100)
        }
        System.setProperty(LOG, log.path)
        System.setProperty(SETTING, "http://127.0.0.1:$port")
        return System.getProperty(SETTING)
    }

    // The last confirmation code the server sent to this phone (it writes them to its log).
    fun smsCode(phone: String): String? = File(System.getProperty(LOG)).readLines()
            .lastOrNull { it.startsWith("SMS code for ${phone.filter(Char::isDigit)}:") }?.substringAfterLast(' ')
}

// Runs the main looper until the condition holds; the app's network calls finish on other threads.
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(20)
    }
}
