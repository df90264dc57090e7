package com.app.voipscan

import android.content.Intent
import android.widget.EditText
import chapters.authorization.ValidateCodeActivity
import com.app.voipscan.R
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import storage.DataStorageManager

// Accounts on the replacement server, signed in through the app's own code screen.
object Accounts {

    // Registers the phone on the server, as the registration screen does, and returns the code it sent.
    fun register(phone: String): String {
        val request = Request.Builder().url("${TestServer.start()}/api/register")
                .post(FormBody.Builder().add("phone", phone).add("tariff", "17").build()).build()
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "register $phone: ${it.code()}" } }
        return TestServer.smsCode(phone)!!
    }

    // A registered account whose code was confirmed on the code screen: the app then holds its credentials.
    fun signIn(phone: String) {
        val code = register(phone)
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, ValidateCodeActivity::class.java).putExtra("extra_phone", phone)
        val screen = Robolectric.buildActivity(ValidateCodeActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.validate_code_edit_text).setText(code)
        screen.findViewById<android.view.View>(R.id.validate_code_button).performClick()
        waitUntil { DataStorageManager.getPreferenceStorage(context).userToken.isNotEmpty() }
    }
}
