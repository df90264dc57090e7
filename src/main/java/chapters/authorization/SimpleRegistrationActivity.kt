/*
 * Drives phone-number sign-up. The user types a number, which is checked live against pattern,
 * confirmed in a dialog and passed to RegistrationPresenter. The presenter's callbacks re-enable
 * the register button, and on success they open code validation. On start the activity requests
 * phone and contacts permissions to prefill the number, and it shows a slide-up tutorial on first
 * login. isProceedAllowed is the gate shared by the validation stream and the register click.
 */
package chapters.authorization

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import chapters.authorization.mvp.presenter.RegistrationPresenter
import chapters.authorization.mvp.presenter.RegistrationView
import chapters.tariff.Tariff
import chapters.tutorial.TutorialFragment
import chapters.tutorial.TutorialPagerAdapter

import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.hideKeyboard
import com.zaldavio.kutility.ext.log
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.ext.onTextChanges
import com.zaldavio.kutility.ext.stringText
import com.zaldavio.kutility.permission.PermissionCallback
import com.zaldavio.kutility.permission.PermissionDelegate
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.mancj.slideup.SlideUp
import com.mancj.slideup.SlideUpBuilder
import com.rilixtech.CountryCodePicker
import com.melrodor.utils.UiUtils

import instruments.MelroDorApplication

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import models.ClientData

import storage.DataStorageManager

class SimpleRegistrationActivity : BaseActivity(), RegistrationView,
        PermissionCallback, TutorialFragment.TutorialInteractionListener {

  /**
   * Filled by inject(); provideRegistrationPresenter returns it to the presenter binder, so it
   * must be set before any presenter lookup.
   */
  @Inject
  @InjectPresenter
  lateinit var registrationPresenter: RegistrationPresenter

  private lateinit var permissionDelegate: PermissionDelegate
  /**
   * Written only by the validation stream and read by the register click; it stays false until
   * that stream emits true.
   */
  @Volatile
  private var isProceedAllowed = false

  private val passwordRule: (CharSequence?) -> Boolean = { it?.length ?: 0 >= 6 }

  private val viewPager: ViewPager by bindView(R.id.tutorial_view_pager)
  private val tutorialContainer: ViewGroup by bindView(R.id.tutorial_container)
  private val debugRegistrationView: View by bindView(R.id.debug_registration)
  private val countryCodePicker: CountryCodePicker by bindView(R.id.ccp)
  private val phoneInput: EditText by bindView(R.id.registrationEdtPhone)
  private val btnRegister: View by bindView(R.id.btnDoRegistration)

  @ProvidePresenter
  fun provideRegistrationPresenter() = registrationPresenter

  /**
   * Both permissions go in one request, and neither callback inspects requestId.
   */
  private fun checkPermissions() {
    permissionDelegate = PermissionDelegate(this, this)
    permissionDelegate.checkAndRequest(arrayOf(READ_PHONE_STATE, READ_CONTACTS))
  }

  /**
   * line1Number may be null, which leaves the picker unchanged; any exception while reading or
   * applying the number resets the picker to its default country.
   */
  @SuppressLint("MissingPermission")
  override fun onPermissionGranted(requestId: Int) {
    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    try {
      tm.line1Number?.let { countryCodePicker.setFullNumber(it) }
    } catch (e: Exception) {
      countryCodePicker.resetToDefaultCountry()
    }
  }

  override fun onPermissionDenied(requestId: Int) {
    // do nothing
  }

  private fun inject() {
    MelroDorApplication.applicationComponent.inject(this)
  }

  /**
   * inject() runs before super.onCreate because provideRegistrationPresenter reads a lateinit
   * field, which throws if it is still unset.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    inject()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_simple_registration)
    title = getString(R.string.register_title)
    initListeners()
    checkPermissions()
    initTutorial()
  }

  private var tutorialSlide: SlideUp? = null

  private lateinit var pagerAdapter: TutorialPagerAdapter

  /**
   * Only on first login does the container become a hidden bottom slide-up, shown by a 300 ms
   * timer on the main thread. Otherwise the container is gone and tutorialSlide stays null, so
   * onCloseClick does nothing.
   */
  private fun initTutorial() {
    if (DataStorageManager.getPreferenceStorage(this).isFirstLogin()) {
      tutorialSlide = SlideUpBuilder(tutorialContainer)
          .withStartState(SlideUp.State.HIDDEN)
          .withStartGravity(Gravity.BOTTOM)
          .withGesturesEnabled(true)
          .build()
      pagerAdapter = TutorialPagerAdapter(supportFragmentManager)
      viewPager.adapter = pagerAdapter
      Observable.timer(300, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { tutorialSlide?.show() }
    } else {
      tutorialContainer.visibility = View.GONE
    }
  }

  override fun onCloseClick() {
    tutorialSlide?.hide()
  }

  /**
   * Every presenter outcome re-enables the button that the register click disabled.
   */
  override fun onRequestError(throwable: Throwable?) {
    super.onRequestError(throwable)
    btnRegister.isEnabled = true
  }

  override fun onRegistered(phone: String) {
    btnRegister.isEnabled = true
    ValidateCodeActivity.launch(this, phone)
  }

  private var passwordSignInClickCounter = 0

  fun toPasswordSignIn() = SignInActivity.launch(this, phoneInput.stringText())

  private fun initListeners() {
    setupOnTheFlyValidation()
    // Hidden entry to password sign-in after repeated taps
    debugRegistrationView.setOnClickListener {
      // The counter is never reset, so the sixth tap and each later tap open password sign-in with
      // the current phone text.
      passwordSignInClickCounter++
      if (passwordSignInClickCounter > 5) {
        toPasswordSignIn()
      }
    }
    btnRegister.onClick {
      hideKeyboard()
      // Proceeds only when the latest phone text matched pattern.
      if (isProceedAllowed) {
        btnRegister.isEnabled = false
        promptUserPhone(gatherDataFromFields())
      } else {
        toast("Forbidden, fill data, please !")
      }
    }
    countryCodePicker.registerPhoneNumberTextView(phoneInput)
  }

  /**
   * Dismissal follows either button, so the register button is enabled again once the dialog
   * closes; only OK starts registration.
   */
  private fun promptUserPhone(clientData: ClientData) {
    AlertDialog.Builder(this)
        .setMessage(getString(R.string.sign_up_check_number_prompt, UiUtils.formatPhoneNumber(clientData.phone, this)))
        .setPositiveButton(R.string.action_ok, { _, _ -> registrationPresenter.registerUser(clientData) })
        .setNegativeButton(R.string.label_cancel, { _, _ -> })
        .setOnDismissListener { btnRegister.isEnabled = true }
        .create()
        .show()
  }

  private fun gatherDataFromFields(): ClientData {
    val data = ClientData()
    data.phone = countryCodePicker.fullNumberWithPlus
    // The tariff is chosen from the phone just read, so the phone must be set first.
    data.tariff = Tariff.getTariffForUser(this, data.phone)
    return data
  }

  override fun onError() {
    toastLng(R.string.err_host_connection_failed)
    btnRegister.isEnabled = true
  }

  /**
   * Null text becomes empty, and the text turns red unless the whole string matches: "+1234567"
   * shows black and "12345" red. distinctUntilChanged forwards only changes in validity.
   */
  private fun setupOnTheFlyValidation() {
    phoneInput.onTextChanges()
        .map { it.text ?: "" }
        .doOnNext { sequence ->
          with(phoneInput) {
            setTextColor(if (sequence.matches(pattern)) Color.BLACK else Color.RED)
          }
        }
        .map { it.matches(pattern) }
        .distinctUntilChanged()
        .subscribe(
            { isAllowed ->
              log("is Allowed = $isAllowed")
              isProceedAllowed = isAllowed
            },
            { it.printStackTrace() }
        ).run(::manageDisposable)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                          grantResults: IntArray) {
    permissionDelegate.onRequestPermissionsResult(requestCode, grantResults)
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  companion object {

    /**
     * An optional plus followed by 6 to 14 digits; matches() needs the whole text to fit, so
     * spaces or dashes make a number invalid.
     */
    private val pattern = "\\+?\\d{6,14}".toRegex()
    private val DEBOUNCE_DELAY = 255L

    @JvmStatic
    fun launch(context: Context) {
      context.startActivity(Intent(context, SimpleRegistrationActivity::class.java))
    }
  }

}
