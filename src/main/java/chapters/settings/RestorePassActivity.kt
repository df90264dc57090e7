/*
 * Changes the account password through the server's reset flow. The login (prefilled from the
 * "email" extra) gets a confirmation code from the server; the code and the new password then set
 * the new password, and the screen closes on success. Errors are shown as a toast.
 */
package chapters.settings

import android.os.Bundle
import android.view.View
import android.widget.EditText

import chapters.authorization.mvp.view.NewPasswordView
import chapters.authorization.mvp.view.ResetPasswordView

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.ext.stringText
import com.zaldavio.kutility.network.HandlerErrors
import com.app.voipscan.R

import instruments.extensions.showHomeBtn

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import models.ConfirmCodeModel

import network.NetApiClient
import network.fetchErrorIfOccurred

/**
 * Implements both reset-password view interfaces itself and calls them directly. sendCode must
 * succeed before changePassword can pass its checks, because login is only set from the server's
 * reply.
 */
class RestorePassActivity : BaseActivity(), ResetPasswordView, NewPasswordView {

    companion object {
        const val EXTRA_EMAIL = "email"
    }

    /**
     * Views are bound lazily, so they are usable only after setContentView in onCreate.
     */
    private val loginEdit: EditText by bindView(R.id.restore_login_edit)
    private val sendCodeBtn: View by bindView(R.id.restore_send_code_btn)
    private val confirmLayout: View by bindView(R.id.restore_confirm_layout)
    private val codeEdit: EditText by bindView(R.id.restore_code_edit)
    private val newPassEdit: EditText by bindView(R.id.restore_new_pass_edit)
    private val changeBtn: View by bindView(R.id.restore_change_btn)

    /**
     * The login the code was sent for; the new password is set for it.
     */
    private var login = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_pass)
        title = getString(R.string.restore_pass_title)
        supportActionBar?.showHomeBtn()
        // A missing extra leaves the login field empty rather than null.
        loginEdit.setText(intent.getStringExtra(EXTRA_EMAIL) ?: "")
        // Both buttons are wired here, and nothing is sent until one is pressed.
        sendCodeBtn.onClick { sendCode() }
        changeBtn.onClick { changePassword() }
    }

    private fun sendCode() {
        // The typed login is trimmed; an empty result shows a toast and sends no request.
        val typedLogin = loginEdit.stringText().trim()
        if (typedLogin.isEmpty()) {
            toast(getString(R.string.restore_pass_fill_fields))
            return
        }
        showProgress()
        // The reply's result goes through fetchErrorIfOccurred in flatMap. The request runs on the
        // io scheduler, and both callbacks run on the main thread.
        manageDisposable(NetApiClient.sendConfirmCode(typedLogin)
                .flatMap { it.result.fetchErrorIfOccurred() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    hideProgress()
                    // Only the first ConfirmCodeModel in the reply is used.
                    onCodeSuccessfullySent(data.first())
                }, {
                    onRequestError(it)
                }))
    }

    override fun onCodeSuccessfullySent(confirmCode: ConfirmCodeModel) {
        // The login from the server's reply is stored, not the typed text, and changePassword
        // sends this stored value.
        login = confirmCode.login
        // The code and new-password section appears only after a code has been sent.
        confirmLayout.visibility = View.VISIBLE
        toast(getString(R.string.restore_pass_code_sent))
    }

    private fun changePassword() {
        val code = codeEdit.stringText().trim()
        // The code is trimmed but the new password is not, so spaces in the password are sent as
        // typed.
        val newPassword = newPassEdit.stringText()
        // An empty login means no code has been sent yet on this screen.
        if (login.isEmpty() || code.isEmpty() || newPassword.isEmpty()) {
            toast(getString(R.string.restore_pass_fill_fields))
            return
        }
        showProgress()
        // The arguments are passed in the order login, new password, code.
        manageDisposable(NetApiClient.setNewPassword(login, newPassword, code)
                .flatMap { it.result.fetchErrorIfOccurred() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideProgress()
                    // Always true, so any successful reply shows the confirmation and closes the
                    // screen.
                    onPasswordChangesSuccessfully(true)
                }, {
                    onRequestError(it)
                }))
    }

    override fun onPasswordChangesSuccessfully(result: Boolean) {
        if (result) {
            toast(getString(R.string.restore_pass_changed))
            finish()
        }
    }

    override fun onRequestError(throwable: Throwable?) {
        super.onRequestError(throwable)
        // After the base handling, the message built by HandlerErrors from the throwable is shown
        // as a toast.
        toast(HandlerErrors(throwable, resources).getErrorMessage())
    }
}
