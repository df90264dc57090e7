/*
 * Keeps a list of chat rooms for a dialog-list view in step with the local room store, the server
 * and events posted on the default EventBus. search loads rooms for the current type and replaces
 * loadedRooms. loadRoomsUpdate then fetches server rooms, saves them and merges them into that
 * list through updateRooms. Bus events for new messages, message status, typing, presence and
 * attached rooms become view calls. Selection runs through a support ActionMode whose callback
 * deletes the last selected room.
 */
package com.melrodor.chats.rooms.mvp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.log.L
import com.arellomobile.mvp.InjectViewState
import com.melrodor.base.Config
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.chat.mvp.ChatInteractor
import com.melrodor.chats.chat.ui.ChatHistoryActivity
import com.melrodor.chats.rooms.mvp.models.ChatContactUpdated
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.chats.rooms.mvp.models.MessageStatusEvent
import com.melrodor.chats.rooms.mvp.models.NewMessageEvent
import com.melrodor.chats.rooms.mvp.models.RoomAttachedEvent
import com.melrodor.chats.rooms.mvp.models.RoomsUpdatedEvent
import com.melrodor.chats.rooms.mvp.models.UpdateRoomEvent
import com.melrodor.chats.rooms.mvp.models.UserOffline
import com.melrodor.chats.rooms.mvp.models.UserOnline
import com.melrodor.chats.rooms.mvp.models.UserStartTypingEvent
import com.melrodor.chats.rooms.mvp.models.UserStopTypingEvent
import com.melrodor.db.RoomType
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.network.ChatApiClient
import com.melrodor.repository.ContactsRepository
import com.melrodor.repository.RoomRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InjectViewState
class DialogsPresenter @Inject constructor(private val chatInteractor: ChatInteractor,
                                           private val roomsRepository: RoomRepository,
                                           private val contactsRepository: ContactsRepository)
  : BasePresenter<DialogListView>() {

  companion object {
    const val TAG = "DialogPresenter"
  }

  /**
   * Set by setActionMode after the view starts the mode, and cleared in onDestroyActionMode;
   * selectRoom uses null versus non-null to decide whether to start selection or end it.
   */
  private var mActionMode: ActionMode? = null

  /**
   * The delete action and onDestroyActionMode act only on the last entry of this list.
   */
  private var selectedDialogs: MutableList<RoomViewModel> = LinkedList()

  /**
   * Read once from Config when the presenter is built; it is used for server calls and to drop the
   * current user from a group's member list.
   */
  private var userId: String = Config.instance.clientId

  /**
   * Mirrors what the view shows: setRoomsViewModel replaces its contents, addRoom appends, and
   * updateRooms and updateLoadedRoom change entries in place.
   */
  private var loadedRooms: MutableList<RoomViewModel>? = ArrayList()

  /**
   * Chooses the data source in search; this class only ever sets PRIVATE or ORG.
   */
  private var currentType: String = RoomType.PRIVATE

  /**
   * Registering here means bus events arrive from construction until onDestroy unregisters the
   * presenter.
   */
  init {
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  private val mActionModeCallback = object : ActionMode.Callback {

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
      // Returning false tells the framework the menu was not changed.
      return false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
      mode?.menuInflater?.inflate(com.melrodor.chat.R.menu.room_cab_menu, menu)
      return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
      return when (item?.itemId) {
        com.melrodor.chat.R.id.room_cab_delete -> {
          // Only the last selected room is deleted; finishing the mode then runs
          // onDestroyActionMode.
          deleteRoom(selectedDialogs.last())
          mActionMode?.finish()
          return true
        }
        else -> {
          false
        }
      }
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
      mActionMode = null

      // last() throws on an empty list, hence the size check; only the view's highlight is cleared
      // here, not selectedDialogs.
      if (selectedDialogs.size > 0) {
        viewState.setRoomSelected(selectedDialogs.last(), false)
      }
    }
  }

  fun loadRooms() {
    // An empty query makes search load every room of the current type instead of filtering.
    search("")
  }

  @SuppressLint("CheckResult")
  fun loadRoomsUpdate() {
    // Local rooms are shown first; server rooms arrive later and are merged by updateRooms on the
    // main thread.
    loadRooms()

    chatInteractor.getRooms(userId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { roomList ->

              roomList.forEach { room ->
                if (room.users != null) {
                  // Every member of each server room is stored as a local contact before the rooms
                  // are inserted, so the contact lookups in call and launchDialog can find them.
                  room.users!!.forEach { contactsRepository.update(it.toLocalContact()) }
                }
              }

            }
            .flatMap { roomsRepository.insert(it) }
            .map(UpdatedRoomsToViewModels)
            .observeOn(AndroidSchedulers.mainThread())
            .map { roomsUpdated -> updateRooms(roomsUpdated) }
            .subscribe(IgnoreUpdatedRooms, { error ->
              L.e("RoomModel", "cannot upsert:" + error.message)
              viewState.onRequestError(error)
            })
  }

  // Merges rooms from the server into the loaded list and notifies the view of each change.
  private fun updateRooms(serverRooms: List<RoomViewModel>): List<RoomViewModel> {
    // Checks run in priority order and send at most one roomUpdated per room. Example: loaded
    // unread 2 with last message id a, server unread 3 with the same id, so the unread branch sets
    // 3 and notifies once.
    serverRooms.forEach { serverRoom ->
      val loadedRoom = loadedRooms?.firstOrNull { it.roomId == serverRoom.roomId }
      if (loadedRoom != null) {
        if (loadedRoom.lastMessage?.id != serverRoom.lastMessage?.id) {
          loadedRoom.unread = serverRoom.unread
          loadedRoom.lastMessage = serverRoom.lastMessage
          viewState.roomUpdated(loadedRoom)
        } else {
          if(loadedRoom.unread != serverRoom.unread) {
            loadedRoom.unread = serverRoom.unread
            viewState.roomUpdated(loadedRoom)
          } else {
            if(loadedRoom.lastMessage?.status != serverRoom.lastMessage?.status) {
              // A null server status becomes STATUS_NONE; if the loaded room has no last message,
              // nothing is written but roomUpdated still fires.
              loadedRoom.lastMessage?.status = serverRoom.lastMessage?.status ?: MessageStatus.STATUS_NONE
              viewState.roomUpdated(loadedRoom)
            }
          }
        }
      } else {
        // Rooms not yet loaded are appended, and the view gets addDialog.
        addRoom(serverRoom)
      }
    }

    return loadedRooms ?: ArrayList()
  }

  private fun setRoomsViewModel(rooms: List<RoomViewModel>) {
    // The existing list is cleared and refilled rather than replaced, so every method that reads
    // loadedRooms keeps using the same object.
    loadedRooms?.clear()
    loadedRooms?.addAll(rooms)

    viewState.loadDialogs(rooms)
  }

  fun call(room: RoomViewModel) {
    // The first member id is taken as the contact to call; when users is null nothing happens.
    room.users?.get(0)?.let { userId ->
      contactsRepository.find(userId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(CallContactPhone, LogCallError)
    }
  }

  fun buy(room: RoomViewModel) {
    viewState.showDialog()
    // Falls back to a fixed product name when the room has no text; if the listener is null, only
    // the dialog is shown.
    Config.instance.b2bEventListener?.buy(room.text ?: "Колбаса", 150.0f)
  }

  fun launchDialog(context: Context, room: RoomViewModel) {
    // Organization and group rooms open straight from an intent; other types need a contact lookup
    // first.
    if (room.type == RoomType.ORG) {
      context.startActivity(ChatHistoryActivity.createIntent(context, arrayOf("10000344"), "Новый заказ"))
      return
    }
    if (room.type == RoomType.GROUP) {
      context.startActivity(ChatHistoryActivity.getRoomIntent(context, room.roomId))
      return
    }

    room.users?.get(0)?.let { userId ->
      val disposable = contactsRepository.find(userId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe({ contact ->
                ChatHistoryActivity.launchDialog(context, contact)
              }, LogOpenDialogError)

      connect(disposable)
    }
  }

  private fun updateLoadedRoom(newRoom: RoomViewModel) {
    // Only the unread count is copied; the loaded entry's last message is left as it was.
    loadedRooms?.firstOrNull { it.roomId == newRoom.roomId }?.let { oldRoom ->
      oldRoom.unread = newRoom.unread
      return
    }
  }

  private fun addNewMessage(message: ChatMessageDbo) {
    // Example: a room with unread 4 gets the new last message, is stored with unread 5, is mapped
    // to a view model, has its loaded entry synced, and is then sent to the view.
    val disposable = roomsRepository.updateLastMessage(message)
            .flatMap { room -> roomsRepository.setUnread(room, room.unread + 1) }
            .map(RoomToViewModel)
            .doOnSuccess { updateLoadedRoom(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.roomUpdated(it) }, LogLastMessageUpdateError)

    connect(disposable)
  }

  private fun addRoom(model: RoomViewModel) {
    loadedRooms?.add(model)
    viewState?.addDialog(model)
  }

  fun deleteRoom(room: RoomViewModel) {
    // Unknown types log a warning and then take the private removal path.
    when (room.type) {
      RoomType.PRIVATE -> removePrivateRoom(room)
      RoomType.GROUP -> removeGroupRoom(room)
      else -> {
        L.w(TAG,
                "Trying to remove unknown group type: ${room.type}, roomId: ${room.roomId}")
        removePrivateRoom(room)
      }
    }
  }

  private fun removePrivateRoom(room: RoomViewModel) {
    // The room is removed locally only when the server answers success == 1; any other value
    // leaves it in place without notice.
    val disposable = ChatApiClient.deleteRoom(userId, room.roomId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
              if(response.success == 1) {
                onRoomRemoved(room)
              }
            }, LogRemoveRoomError(room))

    connect(disposable)
  }

  private fun removeGroupRoom(room: RoomViewModel) {
    // Group removal makes no server call: it posts an UpdateRoomEvent with the members other than
    // the current user, then removes the room locally. A null member list skips both steps.
    room.users?.let { users ->
      EventBus.getDefault().post(UpdateRoomEvent(room.roomId, users.filter { it != userId }))
      onRoomRemoved(room)
    }
  }

  private fun onRoomRemoved(room: RoomViewModel) {
    val disposable = roomsRepository.deleteById(room.roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              // Selection is cleared only after the local delete succeeds.
              deselectRooms()
              viewState.removeRoom(room)
            }, LogDeleteRoomError)

    connect(disposable)
  }

  fun createRoom(context: Activity?, opponents: Array<String>, name: String) {
    if (context == null) {
      return
    }

    context.startActivity(ChatHistoryActivity.createIntent(context, opponents, name, null,
            if (opponents.size > 1) RoomType.GROUP else RoomType.PRIVATE))
    context.overridePendingTransition(com.melrodor.chat.R.anim.right_in, com.melrodor.chat.R.anim.left_out)
  }

  private fun deselectRooms() {
    selectedDialogs.forEach {
      viewState.setRoomSelected(it, false)
    }
    selectedDialogs.clear()
  }

  fun selectRoom(room: RoomViewModel) {
    // Acts as a toggle: a running mode is finished and all selection cleared; otherwise the view
    // is asked to start a mode with this callback.
    if (mActionMode != null) {
      mActionMode?.finish()

      deselectRooms()
    } else {
      viewState.startActionMode(mActionModeCallback)

      selectedDialogs.add(room)
      viewState.setRoomSelected(room, true)
    }
  }

  /**
   * The view must pass back the mode it started; until then mActionMode stays null.
   */
  fun setActionMode(actionMode: ActionMode) {
    this.mActionMode = actionMode
  }

  fun removeSelection() {
    deselectRooms()
    mActionMode?.finish()
  }

  fun isDialogSelected() = selectedDialogs.size > 0

  @Subscribe
  fun onChatContactUpdated(event: ChatContactUpdated) {
    viewState.reloadDialogs()
  }

  @Subscribe
  fun onUserOnline(event: UserOnline) {
    viewState.updateOnlineStatus(listOf(event.user))
  }

  @Subscribe
  fun onUserOffline(event: UserOffline) {
    viewState.setOfflineStatus(listOf(event.user))
  }

  @Subscribe
  fun onNewMessage(event: NewMessageEvent) {
    addNewMessage(event.msg)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageStatusEvent(event: MessageStatusEvent) {
    // The view model is built with the client id read from Config at this moment, not with the
    // userId field.
    viewState.messageStatusUpdated(ChatMessageViewModel(event.message, Config.instance.clientId))
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  fun onRoomAttached(event: RoomAttachedEvent) {
    // Mapping runs on the bus's async thread; addRoom is posted to the main thread because it
    // changes loadedRooms and the view.
    val model = RoomToRoomViewModelMapper.map(event.model)
    AndroidSchedulers.mainThread().scheduleDirect { addRoom(model) }
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  fun onRoomsUpdated(event: RoomsUpdatedEvent) {
    loadRoomsUpdate()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onUserStartTypingEvent(event: UserStartTypingEvent) {
    viewState.userTypingState(event.room_id, event.user_id, true)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onUserStopTypingEvent(event: UserStopTypingEvent) {
    viewState.userTypingState(event.room_id, event.user_id, false)
  }

  fun setRoomsTypePeopleView() {
    viewState.setRoomType(RoomViewType.PEOPLE)
    // The type is set before search, because search reads currentType to choose its source.
    currentType = RoomType.PRIVATE

    search("")
  }

  fun setRoomsTypeOrganizationsView() {
    viewState.setRoomType(RoomViewType.ORGANIZATIONS)
    currentType = RoomType.ORG

    search("")
  }

  fun search(text: String) {
    // With an empty query, PRIVATE loads every room from the repository while ORG yields an empty
    // list, so the organizations tab stays empty until text is entered.
    val roomsSingle: Single<List<RoomViewModel>> = when (currentType) {
      RoomType.PRIVATE -> if (text.isEmpty()) roomsRepository.getAll().map(AllRoomsToViewModels)
         else roomsRepository.search(text).map(FoundRoomsToViewModels)

      RoomType.ORG -> if (text.isEmpty()) Single.just(emptyList<RoomViewModel>())
        else Config.instance.b2bEventListener?.findProducts(text) ?: Single.just(emptyList())

      else -> Single.just(emptyList<RoomViewModel>())
      }

    val disposable = roomsSingle
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rooms ->
              setRoomsViewModel(rooms)
            }, { error ->
              L.e(TAG, "Failed to search for text: $text")
              // On failure both loadedRooms and the view are emptied instead of keeping the
              // previous results.
              setRoomsViewModel(emptyList())
            })

    connect(disposable)
  }
}
