/*
 * Shows the user's current avatar and lets them replace it. The image URL from the launching
 * intent is shown in an ImageFragment. The edit button opens the gallery, the picked images go to
 * ImageSendActivity, and its result carries the file path that SettingsPresenter uploads. When the
 * presenter reports success through onAvatarUpdated, the activity returns RESULT_AVATAR_UPDATED to
 * its caller and closes.
 */
package chapters.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import chapters.home.mvp.presenter.SettingsPresenter
import chapters.home.mvp.view.SettingsView

import com.zaldavio.kutility.base.BaseMvpActivity
import com.zaldavio.kutility.ext.bindView
import com.app.voipscan.R
import com.arellomobile.mvp.presenter.InjectPresenter
import com.marchinram.rxgallery.RxGallery
import com.melrodor.chats.chat.attachments.ImageSendActivity
import com.melrodor.chats.gallery.ImageFragment
import com.melrodor.network.response.UserFileResponse

import java.io.File

import models.ClientInfo

class UserAvatarActivity : BaseMvpActivity(), ImageFragment.OnImageFragmentInteraction, SettingsView {

    /**
     * Moxy assigns this through UserAvatarActivity$$PresentersBinder, which constructs a new
     * SettingsPresenter.
     */
    @InjectPresenter
    lateinit var settingsPresenter: SettingsPresenter

    private var imageUrl: String? = null
    private val editBtn by bindView<View>(R.id.avatar_edit)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_avatar)
        // This may be null when createIntent was given no URL; onPostCreate then opens the picker
        // on its own.
        imageUrl = intent.getStringExtra(IMAGE_URL)
        setupToolbar()

        supportFragmentManager.beginTransaction()
                .replace(R.id.container, ImageFragment.newInstance(imageUrl))
                .commit()

        editBtn.setOnClickListener { openGallery() }


    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Without an avatar yet, go straight to picking one
        if (imageUrl == null) {
            editBtn.performClick()
        }
    }

    @SuppressLint("CheckResult")
    private fun openGallery() {
        val gallery = RxGallery.gallery(this, false, RxGallery.MimeType.IMAGE)
        // The picked list is copied into an ArrayList for ImageSendActivity, which answers through
        // onActivityResult with REQUEST_PICK_IMAGE.
        gallery.subscribe({ result ->
            startActivityForResult(
                    ImageSendActivity.createIntent(this,
                            ArrayList(result)), REQUEST_PICK_IMAGE
            )

        }, { _ ->
            // gallery errors are ignored
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_IMAGE) {
            // Only the first path in the "file" list is used. For ["/a.jpg", "/b.jpg"], only
            // /a.jpg is uploaded. Missing data, extras or list give null, and no upload starts.
            val filePath = if (data != null && data.extras != null) data.extras!!.getStringArrayList("file")?.get(0) else null
            filePath?.let {
                showProgress()
                val file = File(it)
                settingsPresenter.updateAvatar(file)
            }
        }
    }

    override fun onUpdateUser(user: ClientInfo) {}

    override fun showMessage(message: CharSequence) {
    }

    override fun onAvatarUpdated(response: UserFileResponse?) {

        hideProgress()
        showMessage("Avatar updated")
        // Result code 100 lets the opening screen tell a finished upload apart from a plain back
        // press, which yields RESULT_CANCELED.
        setResult(RESULT_AVATAR_UPDATED)
        finish()
    }

    companion object {
        val TAG = UserAvatarActivity::class.java.simpleName
        const val IMAGE_URL = "IMAGE_URL"
        const val REQUEST_PICK_IMAGE = 1001
        val RESULT_AVATAR_UPDATED = 100

        fun createIntent(context: Context, url: String?): Intent {
            val intent = Intent(context, UserAvatarActivity::class.java)
            intent.putExtra(IMAGE_URL, url)
            return intent
        }

    }

}
