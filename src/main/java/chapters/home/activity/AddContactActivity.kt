/*
 * Lets the user create a contact from a caller number, a callee number and a link type picked by
 * radio button. The launching intent carries the callee number. It is given a leading "+" and
 * placed in the callee field. While the user types, one regex checks both fields: a first typed
 * non-"+" character is expanded through a string template, invalid text turns red, and the two
 * validity streams combine into one flag. The create button either passes the inputs and the
 * stored client auth id to the presenter or shows a toast. The presenter's success callback closes
 * the screen.
 */
package chapters.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import chapters.home.mvp.presenter.AddContactPresenter
import chapters.home.mvp.view.AddContactView

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.afterTextChangesString
import com.zaldavio.kutility.ext.onTextChanges
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.ext.stringText
import com.zaldavio.kutility.ext.moveCursorToEnd
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.melrodor.utils.toastLN
import com.melrodor.utils.toastSH

import instruments.enums.LinkTypeEnum
import instruments.extensions.showHomeBtn

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_contact_add.*

import models.ContactModel

import storage.DataStorageManager

class AddContactActivity : BaseActivity(), AddContactView {

    @InjectPresenter
    lateinit var presenter: AddContactPresenter

    /**
     * Written only by the combined validation subscription. It stays false until that stream
     * emits, so the button refuses to proceed before both fields have been checked.
     */
    private var isProceedAllowed: Boolean = false

    companion object {
        private var PHONE: String = "PHONE NUMBER"

        @JvmStatic
        fun launch(context: Context, phoneNum: String) =
                context.startActivity(Intent(context, AddContactActivity::class.java).putExtra(PHONE, phoneNum))

        /**
         * An optional "+" followed by 6 to 14 digits. matches() needs the whole text to fit, so
         * "+1234567" passes while "+12 345" or a 5-digit number fails.
         */
        private val pattern = Regex("\\+?\\d{6,14}")

    }

    /**
     * Read lazily because the intent is only available once the activity exists. The extra under
     * PHONE must be present as a String.
     */
    private val phone: String by lazy {
        intent.getSerializableExtra(PHONE) as String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_add)
        title = getString(R.string.cont_add_title)
        supportActionBar?.let { it.showHomeBtn() }
        setupOnTheFlyValidation()
        setCachedPhone()
        setupListeners()
    }


    private fun setCachedPhone() {
        val resultPhone =
            when {
                // For example, "12345" becomes "+12345", "+12345" is kept as it is, and an empty
                // extra leaves the field empty.
                phone.startsWith("+") -> phone
                phone.isNotEmpty() -> "+$phone"
                else -> ""
            }
        edtPhoneCallTo.setText(resultPhone)
    }

    fun setupListeners() {
        btnCreateContact.onClick {
            if (isProceedAllowed) {
                val linkType =
                        if (rgLinkTypes.checkedRadioButtonId != R.id.rbCallback) LinkTypeEnum.CONTACT else LinkTypeEnum.CALLBACK
                // The auth id is read from preference storage at click time.
                val clientAuthId = DataStorageManager.getPreferenceStorage(this).clientAuthId
                presenter.doAddContact(
                    clientAuthId,
                    edtPhoneCallFrom.stringText(),
                    edtPhoneCallTo.stringText(),
                    linkType)
            } else
                toastLN(getString(R.string.cont_fill_fields))
        }
    }

    override fun onContactSuccessfullyAdded(contact: ContactModel) {
        toastSH("contact added !")
        finish()
    }

    private fun setupOnTheFlyValidation() {

        // The first typed character (other than "+") is wrapped into the phone template
        val callFrom = edtPhoneCallFrom.afterTextChangesString()
            .filter {
                // Passes only when the whole field holds exactly one character that is not "+",
                // meaning the user has just started a number. The template result is then written
                // back and the cursor is moved after it.
                if (it.length == 1 && it != "+") true
                else false
            }
            .map {
                getString(R.string.phone_template, it)
            }.doOnNext {

                edtPhoneCallFrom.setText(it)
                edtPhoneCallFrom.moveCursorToEnd()
            }

        // Every change recolours the field, black if valid and red otherwise, and emits the match
        // result. Null text counts as empty and therefore fails the pattern.
        val phoneValidFrom = edtPhoneCallFrom.onTextChanges()
            .map { it.text ?: "" }
            .map {

                with(edtPhoneCallFrom) {
                    if (pattern.matches(it))
                        setTextColor(Color.BLACK)
                    else
                        setTextColor(Color.RED)
                }

                pattern.matches(it)
            }

        val phoneValidTo = edtPhoneCallTo.onTextChanges()
            .map { it.text ?: "" }
            .map {

                with(edtPhoneCallTo) {
                    if (pattern.matches(it))
                        setTextColor(Color.BLACK)
                    else
                        setTextColor(Color.RED)
                }
                pattern.matches(it)
            }

        val callTo = edtPhoneCallTo.afterTextChangesString()
            .filter {
                if (it.length == 1 && it != "+") true
                else false
            }
            .map {
                getString(R.string.phone_template, it)
            }
            .doOnNext {
                edtPhoneCallTo.setText(it)
                edtPhoneCallTo.moveCursorToEnd()
            }.map {
                with(edtPhoneCallTo) {
                    if (pattern.matches(it))
                        setTextColor(Color.BLACK)
                    else
                        setTextColor(Color.RED)
                }
                pattern.matches(it)
            }

        // The template rewriting only runs once subscribed. Each subscription is handed to
        // manageDisposable.
        manageDisposable(callFrom.subscribe())

        manageDisposable(callTo.subscribe())

        // combineLatest emits only after both fields have reported once, then again on each
        // change. For example, a valid caller with an invalid callee gives false.
        // distinctUntilChanged writes the flag only when the result flips.
        val validationDisposable = Flowable.combineLatest(
            phoneValidFrom,
            phoneValidTo,
            BiFunction { a: Boolean, b: Boolean ->
                a && b
            })
            .distinctUntilChanged()
            .doOnError { Observable.just(false) }
            .subscribe(
                { isProceedAllowed = it },
                { it.printStackTrace() })

        manageDisposable(validationDisposable)
    }
}
