/*
 * Shows one contact's profile screen. onCreate reads a contact id and an optional last-online
 * value from the launching intent and passes both to the presenter, which calls back through the
 * view methods to fill the screen. initViews fills the name, avatar and phone and wires each
 * button to a presenter call, while later callbacks such as userBlocked, setLastSeen or
 * initImagesCount update single widgets. Block and notification state are refreshed by re-running
 * their setup code, so a label and its click action change together.
 */
package com.melrodor.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zaldavio.kutility.ext.bindView
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.chat.attachments.ImageActivity
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.image.GlideApp
import com.melrodor.network.response.UserLastOnline
import com.melrodor.utils.UiUtils
import javax.inject.Inject
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class ProfileActivity : MvpAppCompatActivity(),
        ProfileView,
        NotificationResultCallback {

    /**
     * This one field is filled by dependency injection and also handed to the presenter library
     * through providePresenter, so injection has to happen before the library asks for it.
     */
    @InjectPresenter
    @Inject
    lateinit var presenter: ProfilePresenter

    private val img by bindView<ImageView>(R.id.chat_profile_image)
    private val name by bindView<TextView>(R.id.chat_profile_username)
    private val phone by bindView<TextView>(R.id.chat_profile_phone)
    private val phoneCopy by bindView<View>(R.id.copy_number)

    private val backBtn by bindView<View>(R.id.chat_profile_back_btn)
    private val blockBtn by bindView<TextView>(R.id.chat_profile_block_user)
    private val lastSeen by bindView<TextView>(R.id.chat_profile_lastseen)
    private val callBtn by bindView<View>(R.id.chat_profile_call_btn)
    private val chatBtn by bindView<View>(R.id.chat_profile_fab)
    private val notificationLayout by bindView<View>(R.id.chat_profile_notification_layout)
    private val notificationValue by bindView<TextView>(R.id.chat_profile_notification)
    private val mediaCount by bindView<TextView>(R.id.chat_profile_shared_media)
    private val mediaLayout by bindView<View>(R.id.chat_profile_shared_layout)

    @ProvidePresenter
    fun providePresenter(): ProfilePresenter {
        return presenter
    }

    private fun inject() {
        Config.getInstance().chatComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // inject() runs before super.onCreate so the presenter field is already set if the base
        // activity asks providePresenter for it during creation.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // A missing extra gives null here, and it is passed on unchanged; the nullable cast below
        // likewise turns a missing last-seen extra into null.
        val client = intent.getStringExtra(CONTACT_EXTRA)
        presenter.init(client)
        presenter.initLastOnline(intent.getSerializableExtra(LAST_SEEN_EXTRA)
                as UserLastOnline?)
    }

    override fun initViews(localContact: LocalContactDbo) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A null or empty avatar skips loading and leaves whatever image the layout shows by
        // default.
        if (!localContact.avatar.isNullOrEmpty()) {
            GlideApp.with(this).load(localContact.avatar).into(img)
        }
        name.text = localContact.name
        callBtn.visibility = View.VISIBLE
        phone.text = UiUtils.formatPhoneNumber(localContact.phone, this)

        callBtn.setOnClickListener { presenter.makeCall() }

        backBtn.setOnClickListener {
            onBackPressed()
        }

        img.setOnClickListener {
            // The full-size image screen opens only for a non-empty avatar, the same condition as
            // the load above.
            localContact.avatar?.let {
                if (it.isNotEmpty()) {
                    startActivity(ImageActivity.createIntent(this, it))
                }
            }
        }

        chatBtn.setOnClickListener { presenter.openChat(this) }

        initBlockUserBtn(localContact.isBlocked)

        notificationLayout.setOnClickListener {
            NotificationDialog.createDialog(this, this).show()
        }

        // Showing the stored state goes through onNotificationOn/Off, which also send that state
        // back to presenter.setNotifications; any other NotificationsState value leaves the label
        // as it is.
        if (localContact.notifications == NotificationsState.ENABLED) {
            onNotificationOn()
        } else if (localContact.notifications == NotificationsState.DISABLED) {
            onNotificationOff()
        }

        mediaLayout.setOnClickListener {
            presenter.onMediaClick(this)
        }
        phone.setOnClickListener {
            copyNumber()
        }
        phoneCopy.setOnClickListener {
            copyNumber()
        }
    }

    private fun copyNumber() {
        // This copies the displayed text produced by UiUtils.formatPhoneNumber, not the raw
        // localContact.phone, so the clipboard gets the formatted number.
        val phoneNumber = phone.text.toString().trim()
        UiUtils.copyToClipboard(phoneNumber, this)
        Toast.makeText(this, getString(R.string.toast_phone_copied_to_clibpoard), Toast.LENGTH_SHORT).show()
    }

    /**
     * Each call replaces the label and the click listener together; for example, userBlocked calls
     * this with true, so the button shows the unblock text and a tap calls unblockUser.
     */
    private fun initBlockUserBtn(isBlocked: Boolean) {
        when (isBlocked) {
            true -> {
                blockBtn.text = resources.getString(R.string.chat_profile_unblock_user)
                blockBtn.setOnClickListener {
                    presenter.unblockUser()
                }
            }
            else -> {
                blockBtn.text = resources.getString(R.string.chat_profile_block_user)
                blockBtn.setOnClickListener {
                    presenter.blockUser()
                }
            }
        }
    }

    override fun onCancel() {

    }

    /**
     * Wrapping the base context lets Calligraphy apply its font handling to the views this
     * activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun userBlocked() {
        // Snackbars are anchored on the name view, which exists once the layout is set.
        Snackbar.make(name, getString(R.string.msg_user_blocked), Snackbar.LENGTH_SHORT).show()
        initBlockUserBtn(true)
    }

    override fun userUnblocked() {
        Snackbar.make(name, getString(R.string.msg_user_unblocked), Snackbar.LENGTH_SHORT).show()
        initBlockUserBtn(false)
    }

    override fun setLastSeen(text: String) {
        lastSeen.text = getString(R.string.chat_last_seen, text)
    }

    override fun setOnline() {
        lastSeen.text = getString(R.string.dialog_user_online)
    }

    override fun setOffline() {
        lastSeen.text = getString(R.string.dialog_user_offline)
    }

    override fun errorWhileDialing(text: String?) {
        // A null message shows nothing.
        text?.let {
            Snackbar.make(name, text, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun initImagesCount(count: Int) {
        mediaCount.text = count.toString()
    }

    /**
     * Reached both from the notification dialog and from initViews, so presenter.setNotifications
     * also runs when the screen loads, with the stored value.
     */
    override fun onNotificationOn() {
        notificationValue.text = getString(R.string.notifications_on)
        presenter.setNotifications(NotificationsState.ENABLED)
    }

    override fun onNotificationOff() {
        notificationValue.text = getString(R.string.notifications_off)
        presenter.setNotifications(NotificationsState.DISABLED)
    }

    companion object {
        private var CONTACT_EXTRA = "contact"
        private var LAST_SEEN_EXTRA = "last_seen"

        /**
         * lastSeen defaults to null. Only the contact's clientId is put in the intent, not the
         * whole contact object.
         */
        fun launch(context: Context, contact: LocalContactDbo, lastSeen: UserLastOnline? = null) {
            val intent = Intent(context, ProfileActivity::class.java).apply {
                putExtra(CONTACT_EXTRA, contact.clientId)
                putExtra(LAST_SEEN_EXTRA, lastSeen)
            }
            context.startActivity(intent)
        }
    }
}
