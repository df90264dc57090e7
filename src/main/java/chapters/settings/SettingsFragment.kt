/*
 * Shows and edits the signed-in user's profile screen: name, email, phone and avatar, plus entries
 * for password change, support mail, FAQ, tutorial and logout. When the view is created it fills
 * the screen from values cached in PreferenceStorage and asks UserPresenter for a fresh profile.
 * onProfileReturned then replaces userData, redraws it and writes every field back to storage, so
 * the cache and the screen stay in step. Name edits arrive from NameDialogFragment and go to
 * SettingsPresenter. Avatar changes come back through activity results and onAvatarUpdated and end
 * by requesting the profile again.
 */
package chapters.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import chapters.home.mvp.presenter.SettingsPresenter
import chapters.home.mvp.presenter.UserPresenter
import chapters.home.mvp.presenter.UserPresenterView
import chapters.home.mvp.view.SettingsView
import chapters.tutorial.TutorialActivity
import com.zaldavio.kutility.AndroidUtilities
import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.onClick
import com.zaldavio.kutility.metrica.StatHelper
import com.zaldavio.kutility.metrica.TechSupportEvent
import com.zaldavio.kutility.permission.PermissionCallback
import com.zaldavio.kutility.permission.PermissionDelegate
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.melrodor.base.Config
import com.melrodor.image.GlideApp
import com.melrodor.image.ImagePicker
import com.melrodor.network.response.UserFileResponse
import com.melrodor.utils.UiUtils
import com.melrodor.utils.toastSH
import instruments.MelroDorApplication
import java.io.File
import javax.inject.Inject
import models.ClientInfo
import models.UserInfo
import storage.PreferenceStorage
import ui.dialogs.NameDialogCallbacks
import ui.dialogs.NameDialogFragment

class SettingsFragment : BaseFragment(), PermissionCallback, SettingsView, UserPresenterView, NameDialogCallbacks {
    @Inject
    lateinit var config: Config

    @Inject
    lateinit var storage: PreferenceStorage

    @InjectPresenter
    lateinit var presenter: SettingsPresenter

    /**
     * Both injected and marked as a presenter; provideUserPresenter hands this injected instance
     * to the presenter machinery, so inject() must have run before that provider is called.
     */
    @InjectPresenter
    @Inject
    lateinit var userPresenter: UserPresenter

    @ProvidePresenter
    fun provideUserPresenter() = userPresenter

    val avatar by bindView<ImageView>(R.id.profile_avatar_img)
    val fio by bindView<TextView>(R.id.profile_buttons_name_text)
    val fioButton by bindView<View>(R.id.profile_buttons_name)

    val faqBtn by bindView<View>(R.id.btnFAQ)
    val tutorialBtn by bindView<View>(R.id.btnTutorial)

    val email by bindView<TextView>(R.id.profile_buttons_email_text)
    val userPhone by bindView<TextView>(R.id.user_phone)

    private val permissionDelegate: PermissionDelegate by lazy {
        PermissionDelegate(activity() as Activity, this)
    }

    /**
     * Starts empty and is replaced by the whole object from onProfileReturned; onNameSet mutates
     * it in place.
     */
    private var userData = UserInfo()

    private fun inject(){
        MelroDorApplication.applicationComponent
                .inject(this)
    }

    override fun layoutRes()     = R.layout.fragment_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit fields are set before the base class's
        // creation logic, which may ask for the provided presenter.
        inject()
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun afterCreateView() {
        super.afterCreateView()
        // The network request is only started here; until its answer reaches onProfileReturned,
        // the screen shows the cached values set by initViews.
        userPresenter.requestProfile(storage.clientAuthId)
        initViews()
        initClick()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        initUserFromPreference()
        setUserInfo()
        view!!.findViewById<TextView>(R.id.version).text = "3.1.0(220) "
    }

    private fun initUserFromPreference() {
        // An empty cached logo leaves the UserInfo default in place, rather than replacing it with
        // an empty string.
        if (storage.userLogo.isNotEmpty()) {
            userData.logo = storage.userLogo
        }
        userData.email = storage.userEmail
        userData.phone = storage.userPhone
        userData.firstName = storage.userFirstName
        userData.lastName = storage.userLastName
    }

    private fun setUserInfo() {
        updateAvatar(userData.logo)

        // Null parts become empty, so firstName null and lastName "Smith" gives " Smith", and both
        // null give " ", which is blank and shows the placeholder name.
        val name = "${userData.firstName ?: ""} ${userData.lastName ?: ""}"
        if (name.isBlank()) {
            // Falls back to the literal text when the fragment has no context.
            fio.text = context?.resources?.getString(R.string.yourname) ?: "Your name"
        } else {
            fio.text = name
        }
        email.text = userData.email

        avatar.onClick {
            // The result code is not checked; any return with this request code triggers a profile
            // reload in onActivityResult.
            startActivityForResult(UserAvatarActivity.createIntent(context!!, userData.logo), OPEN_AVATAR_REQUEST_CODE)
        }

        fioButton.onClick {
            NameDialogFragment.create("${userData.firstName ?: ""}", "${userData.lastName ?: ""}")
                    .show(childFragmentManager, "select_name_dialog")
        }

        userPhone.text = UiUtils.formatPhoneNumber(userData.phone, requireContext())
    }

    /**
     * Fires both for a fetched profile and, through onUpdateUser, after a name update, so both
     * paths redraw and re-cache the same way.
     */
    override fun onProfileReturned(profile: UserInfo) {
        userData = profile
        setUserInfo()
        storage.saveUserEmail(profile.email)
        storage.saveUserFirstName(profile.firstName)
        storage.saveUserLastName(profile.lastName)
        storage.saveUserPhone(profile.phone)
        storage.saveUserLogo(profile.logo)
        storage.saveUserTariff(profile.getTariffId())
    }

    override fun onUpdateUser(user: ClientInfo) {
        onProfileReturned(user.toUserInfo())
    }

    /**
     * userData is changed before the server confirms; the screen text is only redrawn when
     * onUpdateUser calls onProfileReturned.
     */
    override fun onNameSet(firstName: String, secondName: String) {
        userData.apply {
            this.firstName = firstName
            this.lastName = secondName
        }
        presenter.updateName(userData.toClientInfo())
    }

    /**
     * A null url makes Glide show the noavatar placeholder; the image is decoded at a fixed 280dp
     * square.
     */
    private fun updateAvatar(url: String?) {
        GlideApp.with(context!!)
                .load(url)
                .placeholder(R.drawable.noavatar)
                .dontAnimate()
                .override(AndroidUtilities.dp(context!!, 280f), AndroidUtilities.dp(context!!, 280f))
                .into(avatar)
    }

    private fun initClick() {
        view!!.findViewById<LinearLayout>(R.id.btnChangePass).onClick {
            activity()?.run {
                startActivity(Intent(this, RestorePassActivity::class.java).apply {
                    // Passes the cached email rather than userData.email, so it reflects the last
                    // saved profile.
                    putExtra("email", storage.userEmail)
                })
            }
        }
        view!!.findViewById<LinearLayout>(R.id.btnSupport).onClick {
            // The support event is recorded before the mail intent is built, so it is logged even
            // when no mail app opens.
            StatHelper.sendEvent(TechSupportEvent(activity()))
            val emailIntent = Intent(Intent.ACTION_SENDTO)
                    .putExtra(Intent.EXTRA_SUBJECT, view!!.findViewById<LinearLayout>(R.id.btnSupport).context.getString(R.string.support_mail_subject, "3.1.0"))
                    .setData(Uri.parse("mailto: info@company.example"))

            // createChooser can still fail to start when nothing handles the mailto intent; the
            // catch turns that into a short toast.
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."))
            } catch (ex: android.content.ActivityNotFoundException) {
                activity().toastSH("There are no email clients installed.")
            }
        }

        view!!.findViewById<LinearLayout>(R.id.btnSendLogs).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.btnSendLogs).onClick {
            val sdCard = Environment.getExternalStorageDirectory()
            val logFile = File(sdCard.absolutePath, "melrodor_log.log")
            val uri = Uri.fromFile(logFile)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "vnd.android.cursor.dir/email"
                putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@company.example"))
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, "Melrodor report: 3.1.0(220)")
            }
            startActivity(Intent.createChooser(intent, "Send email..."))
        }

        view!!.findViewById<LinearLayout>(R.id.btnLogout).setOnClickListener(LogoutClickListener(this))

        faqBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Any failure, such as a malformed link or no browser, is caught and shown as a
                // toast instead of crashing.
                try{
                    val url = faqBtn.context.getString(R.string.faq_link)
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                catch (e: Exception) {
                    Toast.makeText(requireContext(), "Failed to open faq", Toast.LENGTH_SHORT).show()
                }
            }
        })

        tutorialBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(activity, TutorialActivity::class.java))
            }
        })
    }

    /**
     * Dispatches on the request codes defined in the companion; unknown codes go to the base
     * implementation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CHOOSE_AVATAR_REQUEST_CODE -> {
                // Gets null when the picker was cancelled or produced no file, and then nothing is
                // uploaded.
                val file = ImagePicker.getFileFromResult(context, resultCode, data)
                file?.let {
                    presenter.updateAvatar(it)
                }
            }
            OPEN_AVATAR_REQUEST_CODE -> {
                userPresenter.requestProfile(storage.clientAuthId)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The response body is ignored; reloading the profile brings the new logo URL into the screen
     * and the cache.
     */
    override fun onAvatarUpdated(response: UserFileResponse?) {
        userPresenter.requestProfile(storage.clientAuthId)
    }

    override fun onPermissionDenied(requestId: Int) {
    }

    /**
     * Permission is the gate for the image picker, whose result comes back as
     * CHOOSE_AVATAR_REQUEST_CODE.
     */
    override fun onPermissionGranted(requestId: Int) {
        startActivityForResult(ImagePicker.getPickImageIntent(context), CHOOSE_AVATAR_REQUEST_CODE)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsFragment {
            val args = Bundle()
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Distinct codes let onActivityResult tell a picked image apart from a return from
         * UserAvatarActivity.
         */
        const val CHOOSE_AVATAR_REQUEST_CODE = 234
        const val OPEN_AVATAR_REQUEST_CODE = 235
    }
}
