/*
 * Shows the details of one past call passed in the intent: number, time, duration and cost, and a
 * tap on the number copies it. After filling those fields, it looks up the number in the contacts
 * repository off the main thread. A match with a client id reveals the contact's name, avatar and
 * a chat button; otherwise both stay hidden. The call button only starts a call when the
 * permission flag is set, and call permissions are checked again on every resume. Opening and
 * leaving the screen use matching slide animations.
 */
package chapters.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chapters.calls.OutgoingCallActivity
import chapters.tariff.getCurrentTariff
import com.zaldavio.kutility.base.BaseActivity
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.stringText
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.permission.PermissionCallback
import com.zaldavio.kutility.permission.PermissionDelegate
import com.app.voipscan.R
import com.melrodor.base.Config
import com.melrodor.chats.chat.attachments.ImageActivity
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.image.GlideApp
import com.melrodor.permissions.callPermissions
import com.melrodor.utils.TimeUtils
import com.melrodor.utils.UiUtils
import instruments.MelroDorApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_call_details.*
import javax.inject.Inject

class CallDetailsActivity: BaseActivity(), PermissionCallback {

    companion object {

        const val CALL_INFO_KEY = "CALL_INFO_KEY"

        fun launch(activity: Activity, call: CallHistoryModel) {
            // Slides in from the right; onBackPressed plays the reverse pair.
            activity.startActivity(Intent(activity, CallDetailsActivity::class.java)
                    .putExtra(CALL_INFO_KEY, call))
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    /**
     * Only touched in onResume, so the lazy delegate is created on the first resume.
     */
    private val permissionDelegate: PermissionDelegate by lazy {
        PermissionDelegate(this, this)
    }

    @Inject
    lateinit var config: Config

    private val localContactLayout: ViewGroup by bindView(R.id.local_contact_layout)
    private val contactImg: ImageView by bindView(R.id.user_img)
    private val contactName: TextView by bindView(R.id.user_name)

    private var calleePhone: String? = null
    private var hasPermissions: Boolean = false
    private var calleeLocalContact: LocalContactDbo? = null

    private fun inject() {
        MelroDorApplication.applicationComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so config is set before fillInfo reads its contacts repository.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_details)

        fillInfo()

        title = getString(R.string.details_title)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        btnCall.setOnClickListener { makeCall() }
        btnChat.setOnClickListener { makeChat() }

    }

    private fun fillInfo() {
        // A missing extra yields null, and then no field is filled and no lookup is made.
        val call = (intent.getSerializableExtra(CallDetailsActivity.CALL_INFO_KEY) as CallHistoryModel?)
        call?.let {
            calleePhone = call.phone
            val formattedPhone = UiUtils.formatPhoneNumber(call.phone, this)
            tvNumber.text = formattedPhone
            tvNumber.setOnClickListener {
                // Copies the raw phone from the model, not the formatted text shown in tvNumber.
                UiUtils.copyToClipboard(call.phone, this)
                toast(getString(R.string.phone_copied_to_clipboard))
            }

            tvDateTime.text = TimeUtils.formatLastSeen(call.date)

            tvDuration.text = getString(R.string.call_duration_template,
                    TimeUtils.toMinutesSeconds(call.duration))

            tvPrice.text = getString(R.string.call_price_template,
                    call.cost, getCurrentTariff())

            calleePhone?.let {
                // The query runs on the io scheduler and results come back on the main thread,
                // since the handlers change views.
                config.contactsRepository.findByPhone(it)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ fillLocalContactInfo(it) },
                                { error ->
                                    L.e(TAG, "Failed to retrieve callee info")
                                    // A failed lookup is handled the same way as finding no local
                                    // contact.
                                    noLocalCallee()
                                })
            }
        }
    }

    private fun noLocalCallee() {
        localContactLayout.visibility = View.GONE
        btnChat.visibility = View.GONE
    }

    private fun fillLocalContactInfo(contact: LocalContactDbo) {
        // Stored before the client id check, so makeChat sees the contact whenever a lookup has
        // succeeded.
        calleeLocalContact = contact
        // A contact without a client id, whether null or empty, counts as not local, so the
        // contact details and the chat button stay hidden.
        if (contact.clientId.isNullOrEmpty()) {
            noLocalCallee()
        } else {
            localContactLayout.visibility = View.VISIBLE
            btnChat.visibility = View.VISIBLE
            // Without an avatar, the image load and its full-screen click handler are both
            // skipped.
            if(!contact.avatar.isNullOrEmpty()){
                GlideApp.with(this).load(contact.avatar)
                    .into(contactImg)
                contactImg.setOnClickListener { _ ->
                    startActivity(ImageActivity.createIntent(this, contact.avatar!!))
                }
            }
            contactName.text = contact.name
        }
    }

    private fun makeChat() {
        calleeLocalContact?.let {
            ChatHistoryActivity.launchDialog(this, it)
        }
    }

    private fun makeCall() {
        // hasPermissions stays false until the delegate reports a grant, so a tap before then only
        // shows the snackbar.
        if (hasPermissions) {
            OutgoingCallActivity.launch(this, tvNumber.stringText())
        } else {
            Snackbar.make(layoutMain, R.string.err_no_permission, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onResume() {
        super.onResume()

        // Rechecked on every resume; the callbacks below set hasPermissions from the result.
        permissionDelegate.checkAndRequest(callPermissions)
    }

    override fun onPermissionGranted(requestId: Int) {
        hasPermissions = true
    }

    override fun onPermissionDenied(requestId: Int) {
        hasPermissions = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so that the closing transition uses the reverse slide.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }
}
