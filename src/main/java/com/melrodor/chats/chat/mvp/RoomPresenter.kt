/*
 * Finds or creates the chat room a screen shows, maps it to a RoomViewModel, and then drives the
 * view's title, presence and typing indicators from that model. initData picks a source Single: an
 * existing room by id, an existing private dialog that falls back to a new room, or a new room. It
 * runs that Single off the main thread and hands the result to initRoomModel, which stores model,
 * branches to initPrivateRoom or initGroupRoom, and then calls onRoomInit. Most later methods read
 * model and do nothing while it is null, so they only take effect once that chain has finished.
 * onStart and onStop bracket EventBus registration, and the @Subscribe handlers filter typing and
 * presence events against model on the main thread.
 */
package com.melrodor.chats.chat.mvp

import android.content.Context
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.log.L
import com.arellomobile.mvp.InjectViewState
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.rooms.mvp.RoomToRoomViewModelMapper
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.chats.rooms.mvp.models.UserOffline
import com.melrodor.chats.rooms.mvp.models.UserOnline
import com.melrodor.chats.rooms.mvp.models.UserStartTypingEvent
import com.melrodor.chats.rooms.mvp.models.UserStopTypingEvent
import com.melrodor.db.RoomType
import com.melrodor.db.contacts.LocalContactDbo
import com.melrodor.db.rooms.RoomDbo
import com.melrodor.network.ChatApiClient
import com.melrodor.network.response.UserLastOnline
import com.melrodor.profile.ProfileActivity
import com.melrodor.repository.ContactsRepository
import com.melrodor.repository.RoomRepository
import com.melrodor.utils.TimeUtils
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.UUID
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Built by injection with the two repositories; every other field stays at its default until
 * initData runs.
 */
@InjectViewState
class RoomPresenter
@Inject constructor(
        private val roomRepository: RoomRepository,
        private val contactsRepository: ContactsRepository
) : BasePresenter<RoomView>() {

    companion object {
        val TAG: String = RoomPresenter::class.java.simpleName
    }

    // Held weakly so the presenter does not keep the screen alive; it is lateinit, so reading
    // defaultName before initData throws UninitializedPropertyAccessException.
    private lateinit var context: WeakReference<Context>

    private var userId = ""
    private var isInited = false

    // Null until RoomToRoomViewModelMapper emits in initRoomModel; nearly every public method
    // checks it and does nothing while it is null.
    private var model: RoomViewModel? = null

    // Filled only by the contact lookup in initPrivateRoom; openOpponentProfile does nothing while
    // it is null.
    private var opponentContact: LocalContactDbo? = null

    // Cached by getLastOnline's doOnSuccess; the presence handlers flip isOnline on this cached
    // object, and it is passed to the profile screen.
    private var userOnlineStatus: UserLastOnline? = null

    fun initData(
            userId: String,
            pRoomId: String?,
            opponents: List<String>,
            pRoomName: String? = null,
            context: Context,
            roomType: String = RoomType.PRIVATE
    ) {
        L.d(TAG, "init data")
        this.userId = userId
        this.context = WeakReference(context)
        val find: Single<RoomDbo>
        // A given room id wins: opponents, name and type are then not used for the lookup.
        // Example: pRoomId null, PRIVATE, opponents ["u1"] looks up the dialog with "u1", and any
        // error from that lookup or from toSingle resumes by creating a room named pRoomName or
        // "private_room".
        if (pRoomId != null) {
            find = roomRepository.getById(pRoomId)
        } else if (roomType == RoomType.PRIVATE) {
            // The private branch reads opponents[0], so an empty list fails at once instead of
            // throwing.
            if (opponents.isEmpty()) {
                viewState.onRoomInitFail()
                return
            }
            find = roomRepository
                    .getDialog(opponents[0])
                    .toSingle()
                    .onErrorResumeNext(Function<Throwable, SingleSource<out RoomDbo>> {
                        createRoom(opponents, pRoomName ?: "private_room", roomType)
                    })
        } else {
            // Without an id, every non-private type always creates a new room on the server, even
            // when one with the same members exists.
            find = createRoom(opponents, pRoomName ?: "private_room", roomType)
        }
        // A failed create lands in the same error consumer, so the logged id may be null even
        // though the failure was in room creation.
        val disposable = find.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { dbo ->
                            L.d(TAG, "Found room with id " + dbo.id)
                            initRoomModel(dbo, pRoomName)
                        },
                        Consumer { e ->
                            L.e(TAG, "Failed to find room with id " + pRoomId)
                            viewState.onRoomInitFail()
                        }
                )
        connect(disposable)
    }

    // A fresh random UUID on each call, so every createRoom attempt asks the server for a distinct
    // id.
    private fun generateRoomId(): String {
        return UUID.randomUUID().toString()
    }

    private fun createRoom(opponents: List<String>, roomName: String, roomType: String): Single<RoomDbo> {
        L.d(TAG, "create room")
        // The server call comes first and its result is then inserted locally; callers see the
        // insert's Single, so a local insert error fails the whole chain.
        return ChatApiClient.createRoom(generateRoomId(), opponents, roomName, roomType)
                .flatMap { roomRepository.insert(it) }
    }

    private fun initPrivateRoom() {
        L.d(TAG, "init private room")
        if (model != null) {
            // users must be non-empty here, because get(0) throws on an empty list; the first user
            // is taken as the opponent.
            val opponent = model?.users?.get(0)
            if (opponent != null) {
                // The presence request and the contact lookup run side by side; the title is set
                // at once from roomName, or from defaultName when that is null.
                setOpponentsPresence(opponent)
                val roomName = model?.roomName ?: defaultName
                viewState.setRoomName(roomName)

                // On failure the error is only logged, so opponentContact stays null and the
                // profile cannot be opened.
                val disposable = Config.instance
                        .contactUtils
                        .resolveContact(opponent, true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer { dbo -> opponentContact = dbo },
                                Consumer { e ->
                                    L.e(TAG, "Failed to find opponent in contacts.")
                                    L.e(TAG, "Init private room failure: ${e.message}")
                                }
                        )
                connect(disposable)
            }
        }
    }

    private fun initGroupRoom(pRoomName: String) {
        model?.roomName = pRoomName
        viewState.setRoomName(pRoomName)
        viewState.loadRoomImage(R.drawable.ic_create_group)

        // contact lookups are blocking, so the member list is built off the main thread
        Thread {
            // The getter reads model on this worker thread; scheduleDirect posts the finished
            // string back so setGroupRoomLayout runs on the main thread.
            val users = this.groupRoomUsers
            AndroidSchedulers.mainThread().scheduleDirect { viewState.setGroupRoomLayout(users) }
        }.start()

    }

    // Joins display names, falling back to the raw id: users ["a","b"] with only "a" saved as
    // "Ann" gives "Ann, b". reduce needs at least one user, and null users gives "".
    private val groupRoomUsers: String
        get() {
            val users = model?.users
            return if (users != null) {
                users
                        .map { contactsRepository.findBlocking(it)?.name ?: it }
                        .reduce { acc, s -> "$acc, $s" }

            } else {
                ""
            }
        }

    // Mapping runs on the io scheduler and the result is delivered on the main thread, where the
    // view calls are made.
    private fun initRoomModel(room: RoomDbo, pRoomName: String?) {
        val disposable = RoomToRoomViewModelMapper
                .mapObservable(room)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { model ->
                            L.d(TAG, "init room model: " + (this.model?.roomName ?: "noname") + "/" + (this.model?.roomId
                                    ?: "unknown"))
                            this.model = model

                            // Types other than PRIVATE and GROUP skip both branches but still
                            // reach onRoomInit.
                            when (this.model?.type) {
                                RoomType.PRIVATE -> {
                                    initPrivateRoom()
                                }
                                RoomType.GROUP -> {
                                    // The name falls back from the model to pRoomName and then to
                                    // the joined user ids; because fold starts from "", users
                                    // ["a","b"] give ", a, b".
                                    val roomName = this.model?.roomName ?: pRoomName
                                            ?: this.model?.users?.fold("") { acc, s -> "$acc, $s" }
                                    initGroupRoom(roomName ?: "")
                                }
                            }
                            isInited = true
                            // The `!!` holds because model was assigned just above from the
                            // non-null value the mapper emitted.
                            viewState.onRoomInit(this.model!!)
                        },
                        Consumer { e ->
                            L.e(TAG, "Room init fail. " + e.message)
                            viewState.onRoomInitFail()
                        }
                )

        connect(disposable)
    }

    // Must be paired with onStop: EventBus rejects registering the same subscriber twice, and the
    // handlers below only receive events between these two calls.
    fun onStart() {
        EventBus.getDefault().register(this)
    }

    fun onStop() {
        EventBus.getDefault().unregister(this)
    }

    // Only a private room whose opponent contact has been resolved opens a profile; the group
    // branch is empty.
    fun openOpponentProfile(context: Context) {
        when (model?.type) {
            RoomType.PRIVATE -> {
                if (opponentContact != null) {
                    ProfileActivity.launch(context, opponentContact!!, userOnlineStatus)
                }
            }
            RoomType.GROUP -> {

            }
        }
    }

    // Uses model.roomId and does nothing before the model is set; both outcomes are only logged.
    fun clearUnreadCount() {
        model?.let { room ->
            roomRepository.clearUnread(room.roomId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer { L.d(TAG, "Unread counter was cleared for room ${room.roomId}") },
                            Consumer { e -> L.e(TAG, "Couldn't reset unread counter for room ${room.roomId}: " + e.message) }
                    )
        }
    }


    // Nothing here touches the view, so the repository work is both run and observed on the io
    // scheduler.
    private fun updateRoomIcon(icon: String?) {
        if (icon != null && model != null) {
            val disposable = roomRepository
                    .updateLogo(model!!.roomId, icon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            Consumer { L.d(TAG, "Image updated: $icon") },
                            Consumer { L.e(TAG, "Couldn't update image $icon") }
                    )
            connect(disposable)
        }
    }

    private fun updateUserIcon(userId: String?, icon: String?) {
        // Both the user id and the icon must be non-null, or no update is made.
        if (icon != null && userId != null) {
            contactsRepository.updateClientAvatar(userId, icon)
        }
    }


    private fun makeCall(videoEnabled: Boolean = false) {
        // Dials the phone of the first user's saved contact; if Config.instance.callListener is
        // null, nothing happens and no error is shown.
        model?.users?.get(0)?.let {
            contactsRepository
                    .find(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer { dbo ->
                                if (videoEnabled) {
                                    Config.instance.callListener?.makeVideoCall(dbo.phone)
                                } else {
                                    Config.instance.callListener?.makeCall(dbo.phone)
                                }
                            },
                            Consumer { e ->
                                L.e(TAG, "Error on dial. " + e.message)
                                // A failed contact lookup is the only case reported to the view.
                                viewState.errorWhileDialing()
                            }
                    )
        }
    }

    fun makeVideoCall() {
        makeCall(true)
    }

    fun makeCall() {
        makeCall(false)
    }

    fun getStatus(): Boolean {
        // Reports false until the model has loaded.
        return model?.online ?: false
    }

    private val defaultName: String
        get() = context.get()?.resources?.getString(R.string.user_unknown) ?: "-"



    private fun eventOnJoined(userId: String?) {
        // Only private rooms react, and only when the event's user is users[0]; if presence has
        // not been fetched yet, only the view is updated.
        if (model?.type == RoomType.PRIVATE) {
            val opponent = model?.users?.get(0)
            if (userId == opponent) {
                userOnlineStatus?.isOnline = true
                viewState.setOnline()
            }
        }
    }

    private fun eventOnLeft(leftModel: UserOffline) {
        if (model?.type == RoomType.PRIVATE) {
            val opponent = model?.users?.get(0)
            if (leftModel.user == opponent) {
                userOnlineStatus?.isOnline = false
                viewState.setOffline()
            }
        }
    }

    // pUserId is not consulted; a match on room id in a private room is enough.
    private fun startTyping(pRoomId: String?, pUserId: String?) {
        if (pRoomId == model?.roomId) {
            if (model?.type == RoomType.PRIVATE) {
                viewState.isAuthorTyping(true)
            }
        }
    }

    private fun stopTyping(pRoomId: String?, pUserId: String?) {
        if (pRoomId == model?.roomId) {
            if (model?.type == RoomType.PRIVATE) {
                viewState.isAuthorTyping(false)
            }
        }
    }

    private fun getLastOnline(user_id: String): Single<UserLastOnline> {
        // No subscribeOn is set here, so where the request runs depends on the Single that
        // ChatApiClient returns.
        return ChatApiClient.getLastOnline(user_id)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { emptyList() }
                .map { it.firstOrNull() ?: UserLastOnline() }
                .doOnSuccess { online -> userOnlineStatus = online }
    }

    // Only a success consumer is given, relying on getLastOnline turning request errors into a
    // default value.
    private fun setOpponentsPresence(opponentId: String?) {
        if (opponentId != null) {
            val disposable = getLastOnline(opponentId)
                    .subscribe(
                            Consumer { online ->
                                if (online.isOnline) {
                                    viewState.setOnline()
                                } else if (!online.isOnline) {
                                    // A timestamp below 1000 is shown as plain offline: 500 gives
                                    // setOffline, and 1600000 goes to formatLastSeen.
                                    if (online.lastJoinTimeStamp < 1000) {
                                        viewState.setOffline()
                                    } else {
                                        viewState.setUserStatus(TimeUtils.formatLastSeen(online.lastJoinTimeStamp))
                                    }
                                }
                            }
                    )
            connect(disposable)
        }
    }

    // ThreadMode.MAIN delivers on the main thread, so these handlers can call viewState directly.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserStartTypingEvent(event: UserStartTypingEvent) {
        startTyping(event.room_id, event.user_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserStopTypingEvent(event: UserStopTypingEvent) {
        stopTyping(event.room_id, event.user_id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLeft(event: UserOffline) {
        eventOnLeft(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserOnline(event: UserOnline) {
        eventOnJoined(event.user)
    }
}
