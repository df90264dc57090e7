/*
 * Connects the rooms screen to DialogsPresenter. Input such as the type switch, search text, taps,
 * long presses, back and the group picker result goes to the presenter, which answers through the
 * DialogListView methods to update the RoomsAdapter, the organisation strip and the action mode.
 * roomType mirrors the last type the presenter set and decides whether onStart refreshes rooms and
 * whether loaded rooms also fill the strip.
 */
package com.melrodor.chats.rooms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.view.ActionMode
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.zaldavio.kutility.base.BackBtnFragment
import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.ext.onTextChanges
import com.zaldavio.kutility.log.L
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.rooms.mvp.DialogListView
import com.melrodor.chats.rooms.mvp.DialogsPresenter
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.chats.rooms.mvp.RoomViewType
import com.melrodor.chats.rooms.mvp.RoomsAdapter
import com.melrodor.chats.rooms.mvp.RoomsListAdapterCallback
import com.melrodor.contacts.EXTRA_CHECKED_CONTACTS
import com.melrodor.contacts.EXTRA_ROOM_NAME
import com.melrodor.contacts.MultiplePickContactsListActivity
import com.melrodor.db.RoomType
import com.melrodor.image.GlideApp
import com.melrodor.repository.ContactsRepository
import com.melrodor.views.CheckButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

// The chats tab: rooms of people (with search, live unread/typing/online, delete or leave by a
// long press, group creation) and the organisations tab (search, buy, order chat, profile).
class DialogsFragment : BaseFragment(), DialogListView, RoomsListAdapterCallback, BackBtnFragment {

    /**
     * Filled by inject in onCreate and returned from providePresenter, so Moxy uses this same
     * instance.
     */
    @Inject
    @InjectPresenter
    lateinit var dialogsPresenter: DialogsPresenter

    @Inject
    lateinit var contactsRepository: ContactsRepository

    @ProvidePresenter
    fun providePresenter(): DialogsPresenter = dialogsPresenter

    /**
     * Null until afterCreateView; the view callbacks use ?., so calls made before then are
     * dropped.
     */
    var adapter: RoomsAdapter? = null

    /**
     * Starts as PEOPLE and changes only through setRoomType.
     */
    private var roomType = RoomViewType.PEOPLE

    /**
     * Holds the search subscription and the contact lookups; clearing it in onDestroyView ends
     * them but leaves the container usable when the view is created again.
     */
    private val disposables = CompositeDisposable()

    private val typeButton by bindView<CheckButton>(R.id.dialogs_type_button)
    private val searchEdit by bindView<EditText>(R.id.dialogs_search)
    private val list by bindView<RecyclerView>(R.id.dialogs_list)
    private val createGroupBtn by bindView<View>(R.id.dialogs_create_group)
    private val slides by bindView<View>(R.id.dialogs_org_slides)
    private val slidesContainer by bindView<LinearLayout>(R.id.dialogs_org_slides_container)

    override fun layoutRes() = R.layout.fragment_dialogs

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so dialogsPresenter is already set if the base
        // class asks providePresenter during that call.
        Config.instance.chatComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun afterCreateView() {
        super.afterCreateView()
        adapter = RoomsAdapter(activity(), this)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter

        typeButton.setListener(object : CheckButton.CheckButtonClickListener {
            override fun onLeftClick() {
                dialogsPresenter.setRoomsTypePeopleView()
            }

            override fun onRightClick() {
                dialogsPresenter.setRoomsTypeOrganizationsView()
            }
        })
        createGroupBtn.setOnClickListener {
            MultiplePickContactsListActivity.launchForResult(activity, this, REQUEST_CREATE_GROUP)
        }
        initSearchListeners()
    }

    private fun initSearchListeners() {
        // Each text change is mapped by TextChangeToSearchText and sent straight to the presenter,
        // so every change triggers a search.
        disposables.add(searchEdit.onTextChanges()
                .map(TextChangeToSearchText)
                .subscribe { dialogsPresenter.search(it) })
    }

    override fun onStart() {
        super.onStart()
        // Rooms refresh on every start, but only in people mode.
        if (roomType == RoomViewType.PEOPLE) {
            dialogsPresenter.loadRoomsUpdate()
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All three conditions must hold; a cancelled picker or missing data does nothing.
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            val opponents = data.getStringArrayExtra(EXTRA_CHECKED_CONTACTS)
            if (opponents != null) {
                // A missing room name becomes an empty string; a missing contact array skips
                // creation.
                dialogsPresenter.createRoom(activity, opponents, data.getStringExtra(EXTRA_ROOM_NAME) ?: "")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed(): Boolean {
        // With a room selected, back only clears the selection and is consumed; otherwise false
        // leaves back to the host.
        if (dialogsPresenter.isDialogSelected()) {
            dialogsPresenter.removeSelection()
            return true
        }
        return false
    }

    // DialogListView

    override fun loadDialogs(dialogs: List<RoomViewModel>) {
        adapter?.setItems(dialogs)
        // In organisations mode the same rooms also rebuild the logo strip.
        if (roomType == RoomViewType.ORGANIZATIONS) {
            onSlideShow(dialogs)
        }
    }

    override fun addDialog(dialog: RoomViewModel) {
        adapter?.addItem(dialog)
    }

    override fun roomUpdated(room: RoomViewModel) {
        adapter?.roomChanged(room)
    }

    override fun updateOnlineStatus(users: List<String>) {
        // Each user becomes a runnable posted to the UI thread, so these methods may be called off
        // it; with no activity attached the updates are dropped.
        users.map { MarkRoomUserOnline(it, this) }
                .forEach { activity?.runOnUiThread(it) }
    }

    override fun setOfflineStatus(users: List<String>) {
        users.map { MarkRoomUserOffline(it, this) }
                .forEach { activity?.runOnUiThread(it) }
    }

    override fun startActionMode(callback: ActionMode.Callback) {
        (activity as? AppCompatActivity)?.startSupportActionMode(callback)?.let {
            dialogsPresenter.setActionMode(it)
        }
    }

    override fun setRoomSelected(room: RoomViewModel, isSelected: Boolean) {
        adapter?.setSelected(room.roomId, isSelected)
    }

    override fun removeRoom(room: RoomViewModel) {
        adapter?.removeRoom(room.roomId)
    }

    override fun reloadDialogs() {
        dialogsPresenter.loadRooms()
    }

    override fun setRoomType(type: RoomViewType) {
        roomType = type
        val people = type == RoomViewType.PEOPLE
        createGroupBtn.visibility = if (people) View.VISIBLE else View.GONE
        slides.visibility = if (people) View.GONE else View.VISIBLE
        if (people) {
            slidesContainer.removeAllViews()
        }
    }

    override fun showDialog() {
        // The positive button reports a new lead only when a b2bEventListener is set; the negative
        // button just closes the dialog.
        AlertDialog.Builder(activity())
                .setMessage(R.string.org_order_sent)
                .setPositiveButton(R.string.org_new_lead) { _, _ -> Config.instance.b2bEventListener?.newLead() }
                .setNegativeButton(R.string.btn_ok, null)
                .show()
    }

    override fun userTypingState(roomId: String, userId: String, typing: Boolean) {
        adapter?.setTyping(roomId, userId, typing)
    }

    override fun messageStatusUpdated(message: ChatMessageViewModel) {
        adapter?.updateMessageStatus(message)
    }

    // RoomsListAdapterCallback

    override fun onRoomClick(room: RoomViewModel) {
        // While a selection is active, a tap only clears it and does not open the room.
        if (dialogsPresenter.isDialogSelected()) {
            dialogsPresenter.removeSelection()
            return
        }
        dialogsPresenter.launchDialog(activity(), room)
    }

    override fun onRoomLongClick(room: RoomViewModel) {
        // A long press buys organisation rooms and selects any other room.
        if (room.type == RoomType.ORG) {
            dialogsPresenter.buy(room)
        } else {
            dialogsPresenter.selectRoom(room)
        }
    }

    override fun onAvatarClick(room: RoomViewModel) {
        // Avatar taps branch on room type; types other than ORG and PRIVATE open the room as a
        // plain tap would, but without the selection check.
        when (room.type) {
            RoomType.ORG -> Config.instance.b2bEventListener?.openOrgProfile(room.roomName ?: "")
            // A private room's first user is looked up on the io scheduler and opened on the main
            // thread if an activity is still attached. A failed lookup is only logged, and a room
            // without users does nothing.
            RoomType.PRIVATE -> room.users?.firstOrNull()?.let { userId ->
                disposables.add(contactsRepository.find(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ contact ->
                            activity?.let { Config.instance.userResolver.openContactDetailsScreen(it, contact) }
                        }, { L.e(TAG, "No contact for $userId: ${it.message}") }))
            }
            else -> dialogsPresenter.launchDialog(activity(), room)
        }
    }

    override fun onRoomMoveToTop() {
        list.scrollToPosition(0)
    }

    // Organisations found by the search, as a strip of logos; a tap opens the organisation profile.
    private fun onSlideShow(rooms: List<RoomViewModel>) {
        // Old slides are removed first so repeated loads do not stack.
        slidesContainer.removeAllViews()
        val inflater = LayoutInflater.from(activity())
        rooms.forEach { model ->
            val slide = inflater.inflate(R.layout.item_org_slide, slidesContainer, false)
            val logo = slide.findViewById<ImageView>(R.id.org_slide_logo)
            slide.findViewById<TextView>(R.id.org_slide_name).text = model.roomName ?: ""
            // Without an avatar the logo keeps the layout's image and Glide is skipped.
            if (!model.avatar.isNullOrEmpty()) {
                GlideApp.with(slide).load(model.avatar).placeholder(R.drawable.ic_person).dontAnimate().into(logo)
            }
            slide.setOnClickListener(OpenOrgProfileOnClick(model))
            // Each slide is inflated without attaching, so the strip's layout params apply, and is
            // added here once filled.
            slidesContainer.addView(slide)
        }
    }

    companion object {
        const val TAG = "DialogsFragment"
        private const val REQUEST_CREATE_GROUP = 301

        fun newInstance() = DialogsFragment()
    }
}
