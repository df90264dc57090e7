/*
 * Screen where the user enters the SMS code for the phone number passed in its launch intent. A
 * button tap or the keyboard Done action sends the phone and code to the presenter, which answers
 * through the view callbacks. Wrong codes and errors hide the progress indicator and show a toast.
 * A successful login stores the returned data in preference storage, clears the task and opens the
 * home screen. A background countdown keeps the resend button disabled for three minutes; after
 * that, tapping it registers the user again and restarts the countdown.
 */
package chapters.authorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import chapters.authorization.mvp.presenter.ValidateCodePresenter
import chapters.authorization.mvp.view.ValidateCodeView
import chapters.home.activity.HomeActivity
import chapters.tariff.Tariff
import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.metrica.RegisterSuccessfulEvent
import com.zaldavio.kutility.metrica.ResendSmsEvent
import com.zaldavio.kutility.metrica.StatHelper
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import instruments.MelroDorApplication
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_validate_code.*
import models.ClientData
import network.responses.base.LoginResponse
import storage.DataStorageManager

class ValidateCodeActivity : BaseActivity(), ValidateCodeView {

    private val progress: View by bindView(R.id.progress)
    private val resend: Button by bindView(R.id.resend_sms)

    override fun onWrongCode() {
        progress.visibility = View.GONE
        Toast.makeText(this, R.string.err_invalid_code, Toast.LENGTH_SHORT).show()
    }

    /**
     * Set by inject(); providePresenter returns this same instance, so it must be injected before
     * providePresenter is called.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: ValidateCodePresenter

    @ProvidePresenter
    fun providePresenter(): ValidateCodePresenter = presenter

    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    companion object {
        private val EXTRA_PHONE = "extra_phone"

        @JvmStatic
        fun launch(context: Context, userPhone: String) {
            val intent = Intent(context, ValidateCodeActivity::class.java)
            intent.putExtra(EXTRA_PHONE, userPhone)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate_code)
        // Done on the keyboard is routed through the button so both paths share one handler;
        // returning true marks the action as consumed.
        validate_code_edit_text.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validate_code_button.performClick()
                true
            } else false
        }
        validate_code_button.setOnClickListener {
            val codeEdit = findViewById<EditText>(R.id.validate_code_edit_text)
            val code = codeEdit.text
            // Progress only appears for a non-empty code, but the presenter is called in either
            // case.
            if (!code.isNullOrEmpty()) {
                progress.visibility = View.VISIBLE
            }
            val phone = intent.getStringExtra(EXTRA_PHONE)
            presenter.validateCode(phone, code.toString())
        }
        runTicker()
    }

    private fun runTicker() {
        resend.isEnabled = false
        // The countdown sleeps between ticks, so it runs on its own thread; the resend handler is
        // passed in and attached only when time runs out.
        Thread(Ticker(resend, View.OnClickListener { reSendSms() })).start()
    }

    // Counts down the resend timeout on the button, then re-enables it with the callback
    private inner class Ticker(private val btn: Button, private val callback: View.OnClickListener?) : Runnable {

        private val TIMEOUT = TimeUnit.MINUTES.toSeconds(3)

        override fun run() {
            var timeLeft = TIMEOUT
            // Clears any earlier handler so the button does nothing while the countdown runs.
            btn.setOnClickListener(null)
            while (timeLeft > 0) {
                // Views must be changed on the main thread, so each tick is posted there. For
                // example, 180 shows "3:00" and the next tick shows "2:59".
                runOnUiThread({btn.text = getString(R.string.resend_sms_btn_caption, formatTime(timeLeft))})
                Thread.sleep(TimeUnit.SECONDS.toMillis(1))
                timeLeft--
            }
            // Runs once the count reaches 0: it switches the caption, enables the button and
            // attaches the resend callback.
            runOnUiThread({
                btn.text = getString(R.string.resend_sms_btn_caption_no_time)
                btn.isEnabled = true
                btn.setOnClickListener(callback)
            })
        }

        /**
         * Splits the seconds into minutes and zero-padded seconds, e.g. 65 becomes "1:05".
         */
        private fun formatTime(secondsLeft: Long): String {
            val minutesLeft = secondsLeft / 60
            val leftovers = secondsLeft % 60
            return "$minutesLeft:%02d".format(leftovers)
        }

    }

    /**
     * Restarts the countdown, which disables the button again, then registers the user again with
     * the stored phone and its tariff; onRegistered hides the progress.
     */
    private fun reSendSms() {
        Toast.makeText(this, getString(R.string.wait_for_an_sms), Toast.LENGTH_SHORT).show()
        StatHelper.sendEvent(ResendSmsEvent(this))
        runTicker()
        val data = ClientData()
        data.phone = intent.getStringExtra(EXTRA_PHONE)
        data.tariff = Tariff.getTariffForUser(this, data.phone)
        progress.visibility = View.VISIBLE
        presenter.registerUser(data)
    }

    override fun onRegistered(phone: String) {
        progress.visibility = View.GONE
    }

    /**
     * A missing token, SIP password or id is only logged as a custom event. Storage then receives
     * "" for the token and password, "-1" for the id, and the "rub" tariff name when none is
     * given.
     */
    override fun isCodeSuccess(data: LoginResponse) {
        if (data.token == null) {
            Answers.getInstance().logCustom(CustomEvent("NO TOKEN ON LOGIN"))
        }
        if (data.sipPassword == null) {
            Answers.getInstance().logCustom(CustomEvent("NO SIP PASSWORD ON LOGIN"))
        }
        if (data.id == null) {
            Answers.getInstance().logCustom(CustomEvent("NO ID ON LOGIN"))
        }
        val preferenceStorage = DataStorageManager.getPreferenceStorage(this)
        preferenceStorage.saveSipPassword(data.sipPassword ?: "")
        preferenceStorage.saveUserToken(data.token ?: "")
        preferenceStorage.saveClientAuthId(data.id ?: "-1")
        preferenceStorage.saveUserFirstName(data.firstName)
        preferenceStorage.saveUserLastName(data.lastName)
        preferenceStorage.saveUserPhone(data.phone)
        preferenceStorage.saveUserLogo(data.logoPath)
        preferenceStorage.saveUserEmail(data.email)
        preferenceStorage.saveUserTariff(Tariff.fromName(data.tariff ?: "rub").value)

        progress.visibility = View.GONE
        StatHelper.sendEvent(RegisterSuccessfulEvent(this))
        // Closes this activity and the ones below it in the task before home opens, so Back does
        // not return to this flow.
        finishAffinity()
        HomeActivity.launch(this)
    }

    override fun onError() {
        progress.visibility = View.GONE
        Toast.makeText(this, R.string.err_unknown_host, Toast.LENGTH_SHORT).show()
    }

}
