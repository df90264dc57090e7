/*
 * Hosts one chat room screen: the companion builds the launch Intent from opponents, room id,
 * name, type, avatar and an optional extra bundle, and onCreate passes those extras to the
 * injected RoomPresenter while a progress indicator shows. The presenter answers through RoomView
 * callbacks. onRoomInit fills the toolbar and shows a ChatFragment that carries the extra bundle,
 * while onRoomInitFail and onRequestError hide progress and show an error dialog. Status, typing,
 * name and image callbacks update the toolbar views. onStart and onStop are forwarded to the
 * presenter, and back presses and permission results go to the current fragment first.
 */
package com.melrodor.chats.chat.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaldavio.kutility.base.BackListener
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.network.HandlerErrors
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrodor.base.BaseChatMvpActivity
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.chat.mvp.RoomPresenter
import com.melrodor.chats.chat.mvp.RoomView
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.db.RoomType
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.image.GlideApp
import com.melrodor.utils.showSimpleDialog
import javax.inject.Inject
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class ChatHistoryActivity : BaseChatMvpActivity(), RoomView {

    init {
        // AppCompat's vector-from-resources flag is process-wide; setting it in init means it is
        // on before any layout of this instance is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * The same instance serves Dagger and Moxy: Dagger fills it in inject(), providePresenter
     * hands it to Moxy, and the generated binder writes Moxy's presenter back into this field.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: RoomPresenter

    /**
     * These delegates find views by id in the content layout, so none may be read before
     * setContentView in onCreate.
     */
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val callBtn: View by bindView(R.id.chat_actionbar_call_btn)
    private val videoBtn: View by bindView(R.id.chat_actionbar_video_btn)
    private val profileInfo: View by bindView(R.id.chat_profile_info_layout)
    private val avatar: ImageView by bindView(R.id.chat_toolbar_user_avatar)
    private val statusText: TextView by bindView(R.id.chat_history_user_status_text)
    private val titleView: TextView by bindView(R.id.chat_title)
    private val backLayout: View by bindView(R.id.chat_back_layout)

    override fun getFragmentContainer(): Int = R.id.fragment_container

    @ProvidePresenter
    fun providePresenter(): RoomPresenter = presenter

    @Suppress("DEPRECATION")
    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context with Calligraphy lets views inflated by this activity pick up
        // its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    companion object {
        @JvmField val TAG = ChatHistoryActivity::class.java.simpleName ?: "ChatHistoryActivity"
        /**
         * Intent extra keys written by createIntent and read back in onCreate, initViews and
         * onRoomInit.
         */
        const val OPPONENTS = "OPPONENTS"
        const val ROOM_ID = "ROOM_ID"
        const val ROOM_NAME = "ROOM_NAME"
        const val USER_AVATAR = "USER_AVATAR"
        const val ROOM_TYPE = "ROOM_TYPE"
        const val EXTRA = "EXTRA"

        fun getTAG() = TAG

        /**
         * Every key is written even when its value is null, except EXTRA, which is added only when
         * a bundle is given; roomType defaults to RoomType.PRIVATE.
         */
        fun createIntent(
            context: Context,
            opponents: Array<String>?,
            roomName: String?,
            roomId: String?,
            roomType: String = RoomType.PRIVATE,
            avatar: String? = null,
            extra: Bundle? = null
        ): Intent {

            val intent = Intent(context, ChatHistoryActivity::class.java)
            intent.putExtra(OPPONENTS, opponents)
            intent.putExtra(ROOM_ID, roomId)
            intent.putExtra(ROOM_NAME, roomName)
            intent.putExtra(USER_AVATAR, avatar)
            intent.putExtra(ROOM_TYPE, roomType)
            extra?.let { intent.putExtra(EXTRA, it) }
            return intent
        }

        /**
         * Wraps a single opponent id into a one-element array, so presenter.initData receives a
         * list of size 1.
         */
        fun createIntent(
            context: Context,
            opponentId: String,
            opponentName: String?,
            roomId: String?,
            roomType: String = RoomType.PRIVATE,
            avatar: String? = null
        ): Intent = createIntent(context, arrayOf(opponentId), opponentName, roomId, roomType, avatar)

        /**
         * Starts a room from opponents and a name only; ROOM_ID is stored as null, and initData
         * gets a null pRoomId.
         */
        fun createIntent(
            context: Context,
            opponents: Array<String>,
            roomName: String,
            roomType: String = RoomType.PRIVATE,
            avatar: String? = null
        ): Intent = createIntent(context, opponents, roomName, null, roomType, avatar)

        /**
         * Does nothing when the contact has no clientId; otherwise it opens a private chat with no
         * room id, using the contact's name and avatar.
         */
        fun launchDialog(context: Context, contact: LocalContactDbo) {
            contact.clientId?.let {
                context.startActivity(createIntent(context, it, contact.name, null, RoomType.PRIVATE, contact.avatar))
            }
        }

        /**
         * Only the room id is set: OPPONENTS is null, which onCreate turns into an empty list, and
         * the type falls back to PRIVATE.
         */
        fun getRoomIntent(context: Context, roomId: String) = createIntent(context, null, null, roomId)
    }

    private fun inject() {
        Config.instance.chatComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // inject() runs before super.onCreate so the lateinit presenter already holds the Dagger
        // instance when the base class's onCreate asks providePresenter for it.
        inject()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_history)
        // Progress stays visible until onRoomInit, onRoomInitFail or onRequestError hides it.
        showProgress()
        // A missing OPPONENTS array becomes an empty list, while the room id, name and type are
        // passed through and may be null.
        presenter.initData(
            userId = Config.instance.clientId,
            pRoomId = intent.getStringExtra(ROOM_ID),
            opponents = intent.getStringArrayExtra(OPPONENTS)?.toList() ?: emptyList(),
            pRoomName = intent.getStringExtra(ROOM_NAME),
            context = this,
            roomType = intent.getStringExtra(ROOM_TYPE)
        )
        // The unread count is cleared right after initData, so it refers to the room the presenter
        // has just been given.
        presenter.clearUnreadCount()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The current fragment handles permission results first, because it may be the one that
        // made the request.
        currentFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // A BackListener returning true has consumed the press; false lets the activity go back
        // and finish.
        if (currentFragment is BackListener) {
            if (!(currentFragment as BackListener).onBack()) {
                super.onBackPressed()
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun isAuthorTyping(isTyping: Boolean) {
        if (isTyping) {
            // When typing stops, the status returns to the online text rather than to a last-seen
            // time.
            statusText.text = resources.getString(R.string.dialog_user_is_typing)
        } else {
            statusText.text = resources.getString(R.string.dialog_user_online)
        }
    }

    override fun onNetworkError(throwable: Throwable?) {
        // Network errors use the same hide-progress-and-dialog path as request errors.
        onRequestError(throwable)
    }

    override fun onRequestError(throwable: Throwable?) {
        hideProgress()
        // HandlerErrors turns the throwable, which may be null, into a user-facing message.
        val message = HandlerErrors(throwable, resources).getErrorMessage()
        showSimpleDialog(getString(R.string.err_message_header), message)
    }

    override fun setOnline() {
        statusText.text = resources.getString(R.string.dialog_user_online)
    }

    override fun setUserStatus(status: String) {
        // The status string is inserted into the "last seen" format string.
        statusText.text = getString(R.string.chat_last_seen, status)
    }

    override fun setOffline() {
        statusText.text = resources.getString(R.string.dialog_user_just_seen)
    }

    private fun loadAvatar(url: String?) {
        // A null or empty URL sets the placeholder icon directly, without going through Glide.
        if (!url.isNullOrEmpty()) {
            GlideApp.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatar)
        } else {
            avatar.setImageResource(R.drawable.ic_person)
        }
    }

    private fun loadAvatar(@DrawableRes resource: Int) {
        GlideApp.with(this)
            .load(resource)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(avatar)
    }

    /**
     * Kotlin's overload resolution sends a String to the nullable-URL loader and an Int to the
     * drawable-resource loader.
     */
    override fun loadRoomImage(image: String) {
        loadAvatar(image)
    }

    override fun loadRoomImage(image: Int) {
        loadAvatar(image)
    }

    override fun reloadOpponentsInfo(contact: LocalContactDbo) {
        // Only the avatar is refreshed from the contact; the title and status are left unchanged.
        loadAvatar(contact.avatar)
    }

    override fun setRoomName(name: String) {
        titleView.text = name
    }

    override fun errorWhileDialing() {
        // If no call listener is set, a dialing error has no visible effect.
        Config.instance.callListener?.cannotMakeCall()
    }

    override fun onRoomInitFail() {
        hideProgress()
        // The trailing lambda finishes the activity, so a failed room init leaves this screen
        // through the dialog.
        showSimpleDialog(R.string.err_message_header, R.string.err_host_connection_failed) {
            finish()
        }
    }

    override fun onRoomInit(model: RoomViewModel) {
        // The presenter may call this from any thread, but views and fragment transactions must be
        // changed on the main thread.
        runOnUiThread {
            initViews(model)
            hideProgress()
            // The extra bundle is merged into the fragment's arguments only if newInstance has set
            // arguments; if they are null, the extras are dropped.
            setFragment(ChatFragment.newInstance(model).apply { intent.getBundleExtra(EXTRA)?.let { arguments?.putAll(it) } })
        }
    }

    override fun setGroupRoomLayout(status: String) {
        statusText.text = status
        // Group rooms hide both call buttons and show the status text they are given.
        callBtn.visibility = View.GONE
        videoBtn.visibility = View.GONE
    }

    private fun initViews(model: RoomViewModel) {
        val extra = intent.extras
        // An intent avatar takes priority over model.avatar, and the elvis branch runs only when
        // the extra is absent; an empty-string extra still takes the first branch and shows the
        // placeholder.
        extra.getString(USER_AVATAR)?.let {
            loadAvatar(it)
        } ?: loadAvatar(model.avatar)
        // This click finishes the activity directly and skips the fragment's BackListener check in
        // onBackPressed.
        backLayout.setOnClickListener { finish() }
        setSupportActionBar(toolbar)
        // The toolbar's own title is hidden because titleView shows the room name.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        callBtn.setOnClickListener { presenter.makeCall() }
        videoBtn.setOnClickListener { presenter.makeVideoCall() }
        profileInfo.setOnClickListener { presenter.openOpponentProfile(this) }
    }
}
