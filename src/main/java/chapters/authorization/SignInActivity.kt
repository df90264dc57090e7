/*
 * Shows the phone-and-password sign-in screen, which can be prefilled with a phone number and a
 * registration notice passed in the launch intent extras. The phone field is checked against a
 * shared regex that colours the text and also gates the sign-in button, which passes the phone and
 * password to the injected presenter. The presenter calls back into onSignInSuccess or
 * onSignInError. A result with no error data saves the first credential to preference storage,
 * closes the task's activities and opens the home screen.
 */
package chapters.authorization

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.text.Editable
import android.view.MenuItem
import android.widget.TextView

import chapters.authorization.mvp.presenter.SignInPresenter
import chapters.authorization.mvp.view.SignInView
import chapters.home.activity.HomeActivity

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.TextWatcherImpl
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.moveCursorToEnd
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.ext.stringText
import com.zaldavio.kutility.metrica.ForgotPasswordEvent
import com.zaldavio.kutility.metrica.SignInSuccessfulEvent
import com.zaldavio.kutility.metrica.StatHelper
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.melrodor.utils.showSimpleDialog
import com.melrodor.utils.toastLN

import instruments.enums.SocialsEnum
import instruments.extensions.showHomeBtn

import kotlinx.android.synthetic.main.activity_sign_in.*

import models.ClientCredentials

import network.responses.base.ResultModel

import storage.DataStorageManager

/**
 * Manages the user sign-in screen and its control actions.
 */
class SignInActivity : BaseActivity(), SignInView {

    /**
     * Assigned through the generated binder's bind call; because it is lateinit, reading it before
     * that assignment throws.
     */
    @InjectPresenter lateinit var presenter: SignInPresenter
    /**
     * Read from the FRESH_REGISTER extra in setupFreshRegisterUI; false when that extra is absent.
     */
    private var isFreshRegister = false

    private val textHeader: TextView by bindView(R.id.sign_in_header)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        title = getString(R.string.sign_in_title)
        supportActionBar?.showHomeBtn()

        // Null when the activity was started by the one-argument launch, which adds no extras; the
        // notice then receives an empty string instead.
        val phone = intent.getStringExtra(USER_PHONE)
        edtPhone.setText(phone)
        setupFreshRegisterUI(phone ?: "")

        initListeners()
    }

    private fun setupFreshRegisterUI(phone: String) {
        // The indefinite snackbar stays until the user taps OK and shows the phone inside the
        // SMS-sent message; the header also switches to the fresh-register prompt.
        isFreshRegister = intent.getBooleanExtra(FRESH_REGISTER, false)
        if (isFreshRegister) {
            val snackbar = Snackbar.make(textHeader, getString(R.string.registration_sms_has_been_sent_toast, phone), Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction(R.string.label_ok, { snackbar.dismiss() })
            snackbar.show();
            textHeader.text = getString(R.string.fresh_register_login_prompt)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up button acts like back, but the super call still runs and its result is returned.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /*
    ############ Control ###############
    */

    /**
     * Receives the sign-in response: stores the credentials and opens the home screen
     * on success, shows an error dialog otherwise.
     */
    override fun onSignInSuccess(credentials: ResultModel<ClientCredentials>, login : String) {

        // Success is decided only by errorData being null; if data is empty, nothing is stored but
        // the home screen still opens.
        if (credentials.errorData == null) {
            credentials.data.firstOrNull()?.let {
                with(DataStorageManager.getPreferenceStorage(this)) {
                    // The entered login is saved both as the user phone and as the login.
                    saveUserPhone(login)
                    saveClientAuthId(it.clientId)
                    saveSipPassword(it.sipPassword)
                    saveLogin(login)
                }
            }
            // Closes this activity and those below it in the task, so going back from the home
            // screen does not return here.
            finishAffinity()
            StatHelper.sendEvent(SignInSuccessfulEvent(this))
            HomeActivity.launch(this)
        } else {
            // Uses the network-unreachable text when errorData carries no message.
            showSimpleDialog(getString(R.string.err_message_header), credentials.errorData?.message ?: getString(R.string.error_network_unreachable))
        }

    }

    /**
     * Set event listeners
     */
    private fun initListeners() {
        // Forget password button
        this.tvForgotPass.onClick { onForgetPassClick() }

        // Sign in button
        btnSignIn.onClick { onSignInMailClick() }

        // Sign in via Twitter
        btnTwitter.onClick { onSignInSocialsClick(SocialsEnum.TWITTER) }

        // Sign in via VK
        btnVk.onClick { onSignInSocialsClick(SocialsEnum.VK) }

        // Sign in via Facebook
        btnFb.onClick { onSignInSocialsClick(SocialsEnum.FB) }

        manageInput()
    }

    private fun manageInput() {
        // The text watcher checks the phone field on every change and rewrites a single first
        // character.
        edtPhone.addTextChangedListener(object : TextWatcherImpl() {
            // Set while afterTextChanged rewrites the field itself, so the nested change callback
            // that setText triggers returns at once instead of rewriting again.
            private var innerChange: Boolean = false
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                with(edtPhone) {
                    // The whole text must match (an optional plus, then 6 to 14 digits):
                    // +79001234567 has 11 digits and turns black, while 12345 turns red.
                    val matches = pattern.matches(edtPhone.stringText())
                    if (matches) {
                        setTextColor(Color.BLACK)
                    } else {
                        setTextColor(Color.RED)
                    }
                }
                super.onTextChanged(text, start, before, count)
            }


            override fun afterTextChanged(editable: Editable?) {
                if (innerChange) return
                // A field holding exactly one character other than a plus, such as a typed 7, is
                // replaced by the phone template formatted with that character, and the cursor
                // moves to the end so typing continues after it.
                if (edtPhone.stringText().length == 1) {
                    if (edtPhone.stringText() != "+") {  // костыль
                        innerChange = true
                        edtPhone.setText(getString(R.string.phone_template, editable?.get(0)))
                        edtPhone.moveCursorToEnd()
                        innerChange = false
                    }
                }
            }

        })
    }

    /**
     * Only the throwable's cause goes into the long toast; a null cause is printed as the text
     * null.
     */
    override fun onSignInError(throwable: Throwable?) {
        toastLN("Error signing in: cause ${throwable?.cause}")
    }

    /**
     * Fetch user entered phone and pass, validate the phone
     * and login if validation passed.
     */
    private fun onSignInMailClick() {
        // When the phone doesn't match, nothing happens beyond the red text colour; the password
        // is not checked here.
        if (pattern.matches(edtPhone.stringText())) {
            presenter.doSignIn(edtPhone.stringText(), edtPassword.stringText())
        }
    }

    /**
     * Handle social networks login click
     */
    private fun onSignInSocialsClick(what: SocialsEnum) {
        // All three social buttons end here, and the chosen network is not used.
        toastNotImplemented() //TODO socials login
    }

    /**
     * Handle login/password forget event
     */
    private fun onForgetPassClick() {
        // Only records the forgot-password analytics event.
        StatHelper.sendEvent(ForgotPasswordEvent(this))
    }

    companion object {

        @JvmStatic fun launch(context: Context) =
                context.startActivity(Intent(context, SignInActivity::class.java))

        /**
         * Both extras are always added; freshRegister defaults to false, so a caller passing only
         * a phone gets no registration notice.
         */
        @JvmStatic fun launch(context: Context, phone: String, freshRegister: Boolean = false) =
                context.startActivity(
                        Intent(context, SignInActivity::class.java)
                                .putExtra(USER_PHONE, phone)
                                .putExtra(FRESH_REGISTER, freshRegister))

        /**
         * Extra keys that onCreate and setupFreshRegisterUI read back.
         */
        const val FRESH_REGISTER = "fresh_register"
        const val USER_PHONE = "phone"

        /**
         * Shared by the text watcher and onSignInMailClick; matches needs the entire text to fit,
         * so spaces or dashes fail.
         */
        private val pattern = "\\+?\\d{6,14}".toRegex()

    }

}
