/*
 * A phone dialer screen. A non-scrolling keypad grid appends keys to a phone field, and a held
 * backspace keeps deleting characters. Edits of at least three characters are debounced and sent
 * to DialerPresenter for a per-call price. Presenter results come back through the DialerView
 * callbacks, which fill the keypad, the balance menu title, the price label, the bonus dialog and
 * Tapjoy ad display. A call starts only when the trimmed number has at least six characters and
 * the permission delegate has reported a grant. The typed number is saved to preference storage on
 * destroy and restored when the view is created.
 */
package chapters.home.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton

import chapters.balance.DetailBalanceActivity
import chapters.calls.OutgoingCallActivity
import chapters.home.advertisment.TapJoyPlacementListener
import chapters.home.mvp.presenter.AddContactPresenter
import chapters.home.mvp.presenter.DialerPresenter
import chapters.home.mvp.view.AddContactView
import chapters.home.mvp.view.DialerView
import chapters.tariff.getCurrentTariff

import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.onTextChanges
import com.zaldavio.kutility.ext.removeOneFromCursorPosition
import com.zaldavio.kutility.ext.stringText
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.permission.PermissionCallback
import com.zaldavio.kutility.permission.PermissionFragmentDelegate
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tapjoy.TJPlacement
import com.tapjoy.Tapjoy
import com.melrodor.contacts.EXTRA_PHONE
import com.melrodor.permissions.callPermissions
import com.melrodor.utils.UiUtils
import com.melrodor.utils.showSimpleDialog

import com.app.voipscan.R

import instruments.MelroDorApplication
import instruments.enums.LinkTypeEnum

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_dialer.*

import models.ContactModel

import storage.DataStorageManager

import ui.adapters.DialerAdapter
import ui.adapters.Key
import ui.adapters.KeyClickListener

class DialerFragment : BaseFragment(), DialerView, PermissionCallback, AddContactView {
    companion object {

        const val TAG = "DialerFragment"

        private const val PHONE_CACHED = "Phone.CACHED"
        /**
         * Argument keys written by newInstance and read back by getPhoneFromArgs and callIfNeeded.
         */
        private const val PHONE = "Phone.from.args"
        private const val AUTO_CALL = "Auto.Call"

        /**
         * Create new dialer, optionally prefilled with a phone number and optionally calling it right away
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(phoneNum: String? = null, shouldPerformCall: Boolean? = null): DialerFragment {
            // A null parameter leaves its key out of the bundle. A missing AUTO_CALL then reads as
            // false in callIfNeeded, so no call is placed.
            return DialerFragment().apply {
                arguments = Bundle().apply {
                    phoneNum?.let { putString(PHONE, it) }
                    shouldPerformCall?.let { putBoolean(AUTO_CALL, it) }
                }
            }
        }
    }

    /**
     * Matched in onActivityResult; results with any other code go to super.
     */
    private val REQUEST_CODE_SELECT_PHONE = 123

    /**
     * Its block flag is set to true when content is prefetched in handleBonusView and to false in
     * showAD, just before content is shown.
     */
    @Inject
    lateinit var placementListener: TapJoyPlacementListener

    /**
     * Returns the Dagger-injected instance, so Moxy uses that presenter instead of building its
     * own.
     */
    @ProvidePresenter
    fun providePresenter(): DialerPresenter = presenter

    @Inject
    @InjectPresenter
    lateinit var presenter: DialerPresenter

    @InjectPresenter
    lateinit var addContactPresenter: AddContactPresenter

    private var dialerAdapter: DialerAdapter? = null
    /**
     * Subscription to the field's text changes, created in initListeners and disposed in
     * onDestroyView.
     */
    private var dialDisposable: Disposable? = null
    /**
     * Repeat-delete subscription, replaced on each backspace ACTION_DOWN and disposed on
     * ACTION_UP.
     */
    private var interval: Disposable? = null
    /**
     * Null until onCreateOptionsMenu runs; before that, updateBalance has nothing to update.
     */
    private var sumBalanceMenu: MenuItem? = null
    private var placement: TJPlacement? = null


    private val edtPhoneField: EditText by bindView(R.id.edtPhoneField)
    private val btnBackSpace: ImageButton by bindView(R.id.imgBackspace)
    private val tutorialContainer: ViewGroup by bindView(R.id.tutorial_dialer_container)
    private val tutorialContainer2: ViewGroup by bindView(R.id.tutorial_dialer_container2)
    private val bonusBtn: View by bindView(R.id.bonus_btn)
    private val call: View by bindView(R.id.dialer_call)

    /**
     * Created lazily on first use in onResume or onRequestPermissionsResult.
     */
    private val permissionDelegate by lazy { PermissionFragmentDelegate(this, this) }
    private val keyListener: KeyClickListener = object : KeyClickListener {
        override fun onClick(key: String) {
            edtPhoneField.append(key)
        }
    }

    /**
     * Starts false and changes only through the permission callbacks. makeCall refuses to dial
     * while it is false.
     */
    private var hasPermissions: Boolean = false

    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit presenter is already assigned when the base
        // class's creation work may call providePresenter.
        inject()
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun afterCreateView() {
        super.afterCreateView()
        activity?.title = ""
        getPhoneFromArgs()
        initDialerAdapter()
        initListeners()
        // Runs after getPhoneFromArgs, so an auto-call dials the number passed in the arguments.
        callIfNeeded()
        placement = advertising()
    }

    private fun advertising(): TJPlacement {
        return Tapjoy.getPlacement("MainScreen", placementListener)
    }

    private fun initDialerAdapter() {
        dialerAdapter = DialerAdapter(activity(), keyListener)
        // Three columns, so for example twelve keys are laid out as four rows.
        rvKeysList.layoutManager = object : GridLayoutManager(activity(), 3) {
            override fun canScrollVertically(): Boolean {
                return false // the keypad grid never scrolls
            }
        }
        rvKeysList.adapter = dialerAdapter
        presenter.buildDialer()
    }

    override fun drawKeys(keys: MutableList<Key>) {
        // Does nothing if the adapter has not been created yet.
        dialerAdapter?.setItems(keys)
    }

    override fun layoutRes(): Int = R.layout.fragment_dialer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val storage = DataStorageManager.getPreferenceStorage(activity())

        // The first tap moves on to the second tutorial page. Either tap stores the seen flag, so
        // leaving after the first page still hides both pages next time.
        tutorialContainer.setOnClickListener {
            tutorialContainer.visibility = View.GONE
            tutorialContainer2.visibility = View.VISIBLE
            storage.dialerTutorialSeen(true)
        }
        tutorialContainer2.setOnClickListener {
            tutorialContainer2.visibility = View.GONE
            storage.dialerTutorialSeen(true)
        }
        // Restores the number saved in onDestroy.
        edtPhoneField.setText(storage.getKeyPhone())
        // The bonus flow starts only once the tutorial has been seen; otherwise handleBonusView is
        // not called during this view creation.
        if (storage.isDialerTutorialSeen()) {
            tutorialContainer2.visibility = View.GONE
            handleBonusView()
        } else {
            tutorialContainer.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Permissions are checked on every resume, and the outcome arrives through
        // onPermissionGranted or onPermissionDenied.
        permissionDelegate.checkAndRequest(callPermissions)
        presenter.getBalance(DataStorageManager.getPreferenceStorage(activity()).clientAuthId)
        edtPhoneField.requestFocus()
        // Puts the cursor at the end, because backspace removes the character at the cursor
        // position.
        if (edtPhoneField.text.isNotEmpty()) {
            edtPhoneField.setSelection(edtPhoneField.text.length)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_balance, menu)
        sumBalanceMenu = menu?.findItem(R.id.mSumValue)
        // Balance is requested again here because the menu item exists only now. A result from the
        // onResume request that arrived earlier found sumBalanceMenu null.
        presenter.getBalance(DataStorageManager.getPreferenceStorage(activity()).clientAuthId)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Both the balance item and the value item open the detail screen, and super's result
            // is still returned.
            R.id.mBalance, R.id.mSumValue -> launchDetailBalanceScreen()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun showAD() {
        // Clears the listener's block flag, then shows content that is already loaded or requests
        // it.
        placementListener.block = false
        placement?.let { placement ->
            if (placement.isContentReady) {
                placement.showContent()
            } else {
                placement.requestContent()
            }
        }
    }

    private fun handleBonusClick() {
        presenter.requestAd()
    }

    override fun onDestroy() {
        // Stores the current number so that onViewCreated can restore it.
        DataStorageManager.getPreferenceStorage(activity()).saveKeyPhone(edtPhoneField.stringText())
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_PHONE) {
            run {
                // A contact is added only for RESULT_OK with an EXTRA_PHONE extra; a cancel or a
                // missing extra does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    val userPhone = DataStorageManager.getPreferenceStorage(activity()).userPhone

                    data?.getStringExtra(EXTRA_PHONE)?.let {
                        addContactPresenter.doAddContact(
                            DataStorageManager.getPreferenceStorage(
                                activity()
                            )
                                .clientAuthId,
                            userPhone,
                            it,
                            LinkTypeEnum.CONTACT
                        )
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun getPhoneFromArgs() {
        // The null default means an absent key leaves the field unchanged.
        val phone = arguments?.getString(PHONE, null)
        if (phone != null) {
            edtPhoneField.setText(phone)
        }
    }

    private fun callIfNeeded() {
        // getBoolean gives false for a missing key, so the let block always runs but dials only
        // when the flag is true.
        arguments?.getBoolean(AUTO_CALL)?.let { isCall ->
            if (isCall) makeCall()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The text-change subscription calls into the view, so it is dropped along with the view.
        dialDisposable?.dispose()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        call.setOnClickListener { makeCall() }

        // Returning false leaves the button's own pressed-state handling in place. Press starts
        // deleting and release stops the repeats.
        btnBackSpace.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> deleteChar()
                MotionEvent.ACTION_UP -> interval?.dispose()
            }
            false
        }

        // Consuming the touch stops the EditText's default handling. The manual onTouchEvent call
        // still updates the pressed state and the cursor before the keyboard is hidden.
        edtPhoneField.setOnTouchListener { v, event ->
            v.onTouchEvent(event) // handle pressed state before keyboard is closed
            hideKeyboardByTap(v)
            true
        }

        val flowable = edtPhoneField.onTextChanges()
                .doOnNext {
                    // An emptied field is refilled with "+" and the cursor is put after it, so the
                    // field never stays empty. The setText call emits a further text-change event.
                    if (it.text.isNullOrEmpty()) {
                        edtPhoneField.setText("+")
                        edtPhoneField.setSelection(1)
                    }
                }.map { event ->
                    edtPhoneField.tag = event.text.toString()
                    event.text.toString()
                }
                .doOnNext {
                    // The price label is hidden only for empty text.
                    call_price_textview.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
                }

        // Only texts of three or more characters are priced, after 200 ms without edits, and a
        // repeat of the last value is skipped. For example, typing "+44" and then "+441" within
        // 200 ms sends only "+441".
        dialDisposable = flowable
                .filter { it.length >= 3 }
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribe {
                    presenter.getCalledPrice(DataStorageManager.getPreferenceStorage(activity()).clientAuthId, it)
                }
        bonusBtn.setOnClickListener { handleBonusClick() }
    }

    private fun vibrate(time: Long) {
        //not working on samsung 8.1
        if (android.os.Build.VERSION.SDK_INT == 27 && Build.MANUFACTURER == "samsung") {
            L.w(TAG, "Skipping vibrate on Samsung 8.1")
        } else if (android.os.Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(time, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(time)
        }
    }

    private val vibrator: Vibrator by lazy {
        // Lazy, so it needs an attached activity on first use.
        activity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private fun deleteChar() {
        // Measured before the first deletion, while take below uses the length after it. With 11
        // characters, delayMs is 110 and up to 10 repeats follow.
        val delayMs = edtPhoneField.text.length * 10
        removeOneFromCursorPosition(edtPhoneField)
        vibrate(20)
        // keeps deleting characters while the backspace button is held
        interval = Observable.interval(200, 100, TimeUnit.MILLISECONDS).skip(1)
                .flatMap { tick -> Observable.just(tick).delay(delayMs.toLong(), TimeUnit.MILLISECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .take(edtPhoneField.text.length.toLong())
                .subscribe({
                    removeOneFromCursorPosition(edtPhoneField)
                    vibrate(5)
                })
    }


    /**
     * Both callbacks only record the outcome, and requestId is ignored.
     */
    override fun onPermissionGranted(requestId: Int) {
        hasPermissions = true
    }

    override fun onPermissionDenied(requestId: Int) {
        hasPermissions = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Forwarded so that the delegate can settle the request it started in onResume.
        permissionDelegate.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun makeCall() {
        // The length check comes first, so a short number shows the dialog even without
        // permissions. The untrimmed text is what gets dialed.
        if (UiUtils.trimNumber(edtPhoneField.stringText()).length < 6) {
            activity().showSimpleDialog(getString(R.string.number_should_be_more_than_6), "")
        } else if (hasPermissions) {
            OutgoingCallActivity.launch(activity(), edtPhoneField.stringText())
        } else {
            // The snackbar is anchored to the keypad's parent view.
            val snackbar = Snackbar.make(rvKeysList.parent as View, R.string.err_no_permission, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    private fun handleBonusView() {
        // The increment is requested only until the bonus tutorial has been seen.
        if (!DataStorageManager.getPreferenceStorage(activity()).isBonusTutorialSeen()) {
            presenter.requestIncrement()
        }
        // Content is prefetched only when Tapjoy is connected; otherwise this pass only logs.
        if (Tapjoy.isConnected()) {
            placementListener.block = true
            placement?.requestContent()
        } else {
            L.d("TapJoy", "Tapjoy SDK must finish connecting before requesting content.")
        }
    }

    override fun showBonusDialog(increment: Float) {
        val storage = DataStorageManager.getPreferenceStorage(activity())
        // The dialog's action goes back to handleBonusClick, which asks the presenter for an ad.
        BonusDialog.createDialog(requireContext(), increment, storage, { handleBonusClick() })
    }

    override fun updateBalance(newValue: String) {
        // A value that does not parse shows as 0, so "abc" becomes 0f. The value is formatted with
        // the current tariff.
        sumBalanceMenu?.title = getString(R.string.key_balance_pattern, newValue.toFloatOrNull() ?: 0f, getCurrentTariff())
    }

    override fun getCallPrice(callPrice: Float) {
        // An exact zero price uses the free text; any other price is formatted with the tariff.
        call_price_textview.text = if (callPrice == 0.toFloat()) {
            getString(R.string.call_price_called_free)
        } else {
            getString(R.string.call_price_called, callPrice, getCurrentTariff())
        }
    }

    override fun launchDetailBalanceScreen() {
        DetailBalanceActivity.launch(activity())
    }

    //==============================================================================================
    //
    // AddContactView

    override fun onContactSuccessfullyAdded(contact: ContactModel) {
        activity().showSimpleDialog(getString(R.string.dialog_contact_add_title),
                getString(R.string.dialog_contact_add_success_text))
    }

    /**
     * Left empty, so a presenter request for this prompt has no visible effect on this screen.
     */
    override fun showSexAndBirthdayInputPrompt() {}
}
