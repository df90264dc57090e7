/*
 * Runs the main tabbed screen for a signed-in user. onCreate injects dependencies before the
 * superclass runs, then either builds the screen or finishes and opens registration. The bottom
 * bar switches fragments through createFragment and setFragment, which share currentFragmentKey
 * and curFragment with Back handling. The presenter loads the profile and unread count and answers
 * through onProfileReturned and setUnreadCounter, which write to storage and tab badges.
 * Permission requests go through a delegate whose results come back by request id, and an event
 * bus can trigger them again.
 */
package chapters.home.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatDelegate
import android.transition.TransitionInflater
import chapters.authorization.SimpleRegistrationActivity
import chapters.history.CallHistoryFragment
import chapters.home.fragments.DialerFragment
import chapters.home.mvp.presenter.HomePresenter
import chapters.settings.SettingsFragment
import chapters.tariff.Tariff
import com.zaldavio.kutility.getHwID
import com.zaldavio.kutility.getIMEI
import com.zaldavio.kutility.base.BackBtnFragment
import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.permission.PermissionCallback
import com.zaldavio.kutility.permission.PermissionDelegate
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.OnTabSelectListener
import com.melrodor.base.Config
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.rooms.DialogsFragment
import com.melrodor.contacts.LocalContactsFragment
import com.melrodor.permissions.callPermissions
import com.melrodor.permissions.fileWritePermission
import com.melrodor.utils.showAgreementDialog
import com.melrodor.utils.showSimpleDialog
import extensions.replaceFragment
import instruments.MelroDorApplication
import instruments.enums.MainScreenFragments
import instruments.extensions.isUserSigned
import instruments.rx_bus.RxBus
import instruments.rx_bus.bus_events.RequestPermissionsEvent
import javax.inject.Inject
import models.ClientInfo
import network.NetApiClient
import storage.PreferenceStorage
import com.app.voipscan.R

class HomeActivity : BaseActivity(), HomeView, PermissionCallback {

    companion object {
        var TAG = HomeActivity::class.java.simpleName
        @JvmStatic fun launch(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
        /**
         * Clearing the task and starting a new one leaves this as the only activity in it, so Back
         * leaves the app instead of returning to the caller.
         */
        @JvmStatic fun launchSingle(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private val TITLE_EXTRA = "extra_title"
        private val MESSAGE_EXTRA = "extra_message"
        private val SHOW_NEWS = "show_news"

        /**
         * onCreate recognizes this intent by SHOW_NEWS and shows a simple dialog with the title
         * and message, whether or not the user is signed in.
         */
        fun getNewsIntent(context: Context, title: String, message: String) : Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(TITLE_EXTRA, title)
            intent.putExtra(MESSAGE_EXTRA, message)
            intent.putExtra(SHOW_NEWS, true)
            return intent
        }
    }

    @Inject lateinit var storage: PreferenceStorage

    /**
     * Set in the constructor, so it is already in effect before onCreate inflates any layout.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @Inject @InjectPresenter lateinit var presenter: HomePresenter

    /**
     * Returns the injected field, so the field must be set before this is called; that is why
     * onCreate calls inject() first.
     */
    @ProvidePresenter
    fun providePresenter() = presenter

    @Inject lateinit var config: Config
    private val navBar by bindView<BottomBar>(R.id.bnvNavBar)
    /**
     * Records which tab's fragment was created last; it starts at KEYS, matching the default tab
     * set in initListeners.
     */
    private var currentFragmentKey: MainScreenFragments = MainScreenFragments.KEYS
    /**
     * Lazy, so the delegate is built at the first permission check, after the activity exists.
     */
    private val permissionDelegate: PermissionDelegate by lazy {
        PermissionDelegate(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that storage and presenter are ready for the
        // sign-in check and presenter lookup.
        inject()
        super.onCreate(savedInstanceState)
        // Signed-out users never get a layout: they are sent to registration and this activity
        // finishes.
        if (checkAuthorization()) {
            val userId = storage.clientAuthId
            storage.saveKeyPhone("")
            setContentView(R.layout.activity_home)
            initListeners()
            setupViews()
            setupBus()
            requestPermissions()
            // The profile arrives later through onProfileReturned.
            presenter.requestProfile(userId)
            registerPush()

            // A chat intent opens the chats tab, then pushes the room's history screen over it. A
            // call-history intent selects the history tab, and the tab listener swaps in its
            // fragment.
            if (intent.getBooleanExtra("chat_action", false)) {
                setFragment(createFragment(MainScreenFragments.CHATS))
                val roomId = intent.getStringExtra("room_id")
                startActivity(ChatHistoryActivity.getRoomIntent(this, roomId))
            } else if (intent.getBooleanExtra("call_history", false)) {
                navBar.selectTabWithId(R.id.mbHistory)
            }
            checkMissedCalls()
            checkEmptyName()
        } else {
            launchRegistrationScreen()
        }

        if (intent.getBooleanExtra(SHOW_NEWS, false)) {
            val title = intent.getStringExtra(TITLE_EXTRA)
            val message = intent.getStringExtra(MESSAGE_EXTRA)
            showSimpleDialog(title, message)
        }
        upgrade()
    }

    private fun upgrade() {
        presenter.upgrade()
    }

    /**
     * Fires only when both stored names are empty; one dialog action does nothing and the other
     * selects the settings tab.
     */
    private fun checkEmptyName() {
        if (storage.userFirstName.isEmpty() && storage.userLastName.isEmpty()) {
            showAgreementDialog(R.string.alert_no_name_title, R.string.alert_no_name_text, { }, {
                navBar.selectTabWithId(R.id.mbSettings)
            })
        }
    }

    fun checkMissedCalls() {
        val tab = navBar.getTabWithId(R.id.mbHistory)
        // The badge only marks that missed calls exist: any number of them shows a count of 1.
        if (storage.hasMissedCalls()) {
            tab.setBadgeCount(1)
        } else {
            tab.removeBadge()
        }
    }

    private fun checkAuthorization(): Boolean {
        return isUserSigned(storage)
    }

    private fun launchRegistrationScreen() {
        finish()
        SimpleRegistrationActivity.launch(this)
    }

    override fun contactsSync(contacts: Boolean) {

    }

    private fun setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val explode = TransitionInflater.from(this).inflateTransition(R.transition.activity_slide)
            window.exitTransition = explode
        }
    }

    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    private fun initListeners() {
        navBar.apply {
            // Shows the screen that belongs to the selected tab
            setOnTabSelectListener(TabSelectListener(this, this@HomeActivity))
            setDefaultTab(R.id.mbKeys)
        }
    }

    // Creating fragments and sets current fragment type
    internal fun createFragment(what: MainScreenFragments) : Fragment {
        // Set here, so the key reflects the last fragment created even if setFragment then skips
        // showing it.
        currentFragmentKey = what
        return when (what) {
            MainScreenFragments.HISTORY -> CallHistoryFragment.newInstance()
            MainScreenFragments.CHATS -> DialogsFragment.newInstance()
            MainScreenFragments.KEYS -> DialerFragment.newInstance()
            MainScreenFragments.SETTINGS -> SettingsFragment.newInstance()
            MainScreenFragments.CONTACTS -> LocalContactsFragment.newInstance()
        }
    }

    /**
     * Holds only BackBtnFragment instances; when a fragment of another type is shown, the previous
     * value stays in place.
     */
    private var curFragment: BackBtnFragment? = null

    // Sets new fragment
    internal fun setFragment(fragment: Fragment) {
        // If a visible fragment is tagged with the same class simple name, nothing is replaced, so
        // reselecting the current tab keeps its state.
        if (supportFragmentManager.findFragmentByTag(fragment::class.java.simpleName)?.isVisible() == true) {
            return
        }
        if (fragment is BackBtnFragment) {
            curFragment = fragment
        }
        replaceFragment(R.id.flFragmentContainer, fragment)
        // Contacts, chats and history get a title, and every other fragment clears it.
        if (fragment is LocalContactsFragment) {
            title = resources.getString(R.string.navbar_contacts)
        } else if (fragment is DialogsFragment) {
            title = resources.getString(R.string.navbar_chats)
        } else if (fragment is CallHistoryFragment) {
            title = resources.getString(R.string.navbar_history)
        } else {
            title = ""
        }
    }

    override fun setUnreadCounter(count: Long) {
        // The Long count is narrowed to Int for the badge.
        navBar.getTabWithId(R.id.mbChats).setBadgeCount(count.toInt())
    }

    private fun setupViews() {
        presenter.updateUnreadCounter()
    }

    private fun registerPush() {
        val userId = storage.clientAuthId
        val pushToken = storage.getPushToken()
        // Registration needs both a stored push token and a signed-in id; if either is missing,
        // nothing is sent.
        if (pushToken != "" && userId.isNotEmpty()) {
            L.e("GCM", "push token present")
            config.setPushToken(pushToken)
            NetApiClient.registerClientNotification(userId, pushToken, getHwID(this), getIMEI(this))
                    .subscribe({ }, { })
        }
    }

    override fun onPermissionGranted(requestId: Int) {
        // The ids match requestPermissions. A grant for 100, the call permissions, starts contact
        // sync. A grant for 101, file writing, routes logcat to a file when the save-to-file flag
        // is on.
        when (requestId) {
            100 -> {
                presenter.syncContacts()
            }
            101 -> {
                if (MelroDorApplication.SAVE_TO_FILE) {
                    L.routeLogcatToFile()
                }
            }

        }

    }

    override fun onPermissionDenied(requestId: Int) {
        when (requestId) {

        }
    }

    override fun onStart() {
        super.onStart()
        // Registration with the application happens only when signed in, and onStop checks the
        // same condition, so add and remove pair up unless sign-in state changes in between.
        if (checkAuthorization()) {
            MelroDorApplication.addActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.updateUnreadCounter()
    }

    override fun onStop() {
        super.onStop()
        if (checkAuthorization()) {
            MelroDorApplication.removeActivity(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    private fun requestPermissions() {
        // Both checks run every time, each under its own id, so onPermissionGranted can tell the
        // results apart.
        permissionDelegate.checkAndRequest(callPermissions, 100)
        permissionDelegate.checkAndRequest(fileWritePermission, 101)
    }

    private fun setupBus() {
        // Any RequestPermissionsEvent posted on the bus runs both checks again; the subscription
        // goes to manageDisposable from the base class.
        val disposable = RxBus.observeEvent(RequestPermissionsEvent::class.java).subscribe {
            requestPermissions()
        }
        manageDisposable(disposable)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The delegate was built with this activity as its callback, and it gets the result before
        // the framework's own handling.
        permissionDelegate.onRequestPermissionsResult(requestCode, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onProfileReturned(profile: ClientInfo) {
        storage.saveUserEmail(profile.email)
        storage.saveUserFirstName(profile.firstName)
        storage.saveUserLastName(profile.lastName)
        storage.saveUserPhone(profile.phone.toString())
        storage.saveUserLogo(profile.logo)
        // When the profile has no tariff, Tariff.RU is stored instead.
        profile.tariff?.let {
            storage.saveUserTariff(it)
        } ?: let {
            storage.saveUserTariff(Tariff.RU.value) // default for Russia
        }
    }

    override fun onBackPressed() {
        // A stored fragment handles Back first; if it returns true, Back is consumed, otherwise
        // the activity's default runs.
        if (curFragment == null || !curFragment!!.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
