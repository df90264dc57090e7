/*
 * Runs one chat room screen. It reads the room from its arguments, passes user actions (typing,
 * text, stickers, voice, attachments and message menu actions) to an injected
 * MessageListPresenter, and draws what the presenter sends back through the MessageListView
 * callbacks into a ChatListAdapter. Attachments go through activity results: each picker or send
 * screen starts with its own request code, and onActivityResult sends the returned intent on to
 * the presenter. Camera and file-read permissions pass through a PermissionDelegate, whose grant
 * callbacks open the camera or build the recent-images adapter. Injection has to finish before
 * super.onCreate, and room has to be set before the presenter or the list adapter is used.
 */
package com.melrodor.chats.chat.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.zaldavio.kutility.FilePathUtils
import com.zaldavio.kutility.base.BackListener
import com.zaldavio.kutility.base.BaseFragment
import com.zaldavio.kutility.ext.isVisible
import com.zaldavio.kutility.ext.bindView
import com.zaldavio.kutility.permission.PermissionCallback
import com.zaldavio.kutility.permission.PermissionDelegate
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.marchinram.rxgallery.RxGallery
import com.melrodor.audio.SoundUtils
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.ChatAdapterViewHolderCallbacks
import com.melrodor.chats.chat.adapters.ChatListAdapter
import com.melrodor.chats.chat.adapters.LastImagesAdapter
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageVoiceViewHolder
import com.melrodor.chats.chat.attachments.ImageSendActivity
import com.melrodor.chats.chat.attachments.VideoSendActivity
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.chat.mvp.MessageListPresenter
import com.melrodor.chats.chat.mvp.MessageListView
import com.melrodor.chats.chat.ui.stickers.StickerClickListener
import com.melrodor.chats.chat.ui.stickers.StickerModel
import com.melrodor.chats.chat.ui.stickers.StickersAdapter
import com.melrodor.chats.chat.ui.typing.TypingController
import com.melrodor.chats.chat.ui.voice.VoiceMessageTouchListener
import com.melrodor.chats.chat.ui.voice.VoiceRecordController
import com.melrodor.chats.map.PickMapPointActivity
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.chats.rooms.mvp.models.MessageDeletedModel
import com.melrodor.chats.translator.SelectLanguageActivity
import com.melrodor.contacts.EXTRA_CLIENT_ID
import com.melrodor.contacts.EXTRA_ROOM_NAME
import com.melrodor.contacts.SimpleContactsListActivity
import com.melrodor.db.RoomType
import com.melrodor.db.messages.Attachment
import com.melrodor.image.Photos
import com.melrodor.permissions.getCameraShotPermissions
import com.melrodor.permissions.getFileReadPermission
import com.melrodor.utils.UiUtils
import java.io.File
import javax.inject.Inject

/**
 * Implements every callback interface the screen needs, so adapter rows, the typing watcher, the
 * voice recorder, permissions, the presenter, stickers and back presses all report to this one
 * object.
 */
class ChatFragment : BaseFragment(), ChatAdapterViewHolderCallbacks,
		TypingController.TypingCallback, VoiceRecordController.VoiceRecordListener, PermissionCallback, MessageListView,
		StickerClickListener, BackListener {

	/**
	 * Dagger fills this field in inject(), and providePresenter hands that same instance to the
	 * MVP library's InjectPresenter handling.
	 */
	@InjectPresenter
	@Inject
	lateinit var presenter: MessageListPresenter

	/**
	 * Taken from the arguments in afterCreateView. Because it is lateinit, reading it earlier, for
	 * example through isGroupRoom, throws.
	 */
	private lateinit var room: RoomViewModel

	/**
	 * Holds whether the text field had focus when voice recording began, so setUpTextUI can give
	 * the focus back afterwards.
	 */
	private var isKeyboardVisible = false

	private val OUT_STATE_SOCKETS_START_ID = "SOCKETS_START_ID_OUT_STATE"

	@ProvidePresenter
	fun providePresenter() = presenter

	private var adapter: ChatListAdapter? = null

	private val REQUEST_IMAGE_CAPTURE = 1
	/**
	 * These request codes (101 to 106) let onActivityResult tell the results apart. Each must stay
	 * distinct, and distinct from the permission ids 1002 and 1003 declared below.
	 */
	private val REQUEST_IMAGE_SEND = 101
	private val REQUEST_VIDEO_SEND = 102
	private val REQUEST_PICK_LOCATION = 103
	private val REQUEST_SELECT_LANGUAGE = 104
	private val REQUEST_FILE_SEND = 105
	private val REQUEST_FORWARD_MESSAGE = 106

	override fun layoutRes() = R.layout.fragment_chat

	/**
	 * Always reports that typing has stopped. It returns true, meaning the press is consumed, only
	 * when the attachment panel was open and has just been hidden. So the first back press closes
	 * the panel and the next one falls through to the default handling.
	 */
	override fun onBack(): Boolean {
		presenter.sendTyping(false)
		if (extraLayout.isVisible) {
			hideExtraLayout()
			return true
		}
		return false
	}

	private fun inject() {
		Config.getInstance().chatComponent.inject(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Runs before super.onCreate so that presenter is already set if the superclass reads it
		// through providePresenter. Swapping the order risks reading an uninitialized lateinit
		// field.
		inject()
		super.onCreate(savedInstanceState)
	}

	override fun afterCreateView() {
		super.afterCreateView()
		// Casting a nullable result to a non-null type throws if the room extra is missing.
		// newInstance always supplies it.
		room = arguments?.getSerializable(EXTRA_ROOM) as RoomViewModel
		presenter.init(room, activity())
		initViews()
		// Once the presenter knows the room, a forwarded message id is passed to it a single time.
		// The id is then removed from the arguments so that a later view recreation does not
		// forward it again.
		arguments?.getString(EXTRA_FORWARD)?.let { presenter.forward(it); arguments?.remove(EXTRA_FORWARD) }
	}

	private fun isGroupRoom(): Boolean {
		return room.type == RoomType.GROUP
	}

	/**
	 * Lazy, so activity() is first called when a permission is actually checked, after the
	 * fragment is attached.
	 */
	private val permissionDelegate: PermissionDelegate by lazy {
		PermissionDelegate(activity() as Activity, this)
	}

	/**
	 * Wires every control. The typing watcher drives both the typing events and the swap between
	 * send and voice buttons. Starting BackgroundThread at the end triggers the file-read
	 * permission request, and its grant fills recentImageAdapter.
	 */
	private fun initViews() {
		sendTextEdit.addTextChangedListener(TypingController(this))
		initMessageList()
		extraCloseBtn.setOnClickListener { hideExtraLayout() }
		// The photo button asks for camera permissions first. The photo itself is only taken in
		// onPermissionGranted.
		extraCapture.setOnClickListener {
			permissionDelegate.checkAndRequest(getCameraShotPermissions(),
					PERMISSION_REQUEST_CAMERA_SHOT)
		}
		extraVideoCapture.setOnClickListener { openCameraVideo() }
		extraGallery.setOnClickListener { openGallery() }
		extraVideo.setOnClickListener { openVideoGallery() }
		extraLocation.setOnClickListener { openLocationPicker() }
		extraFile.setOnClickListener { openFilePicker() }

		btnVoiceMessage.setOnTouchListener(VoiceMessageTouchListener(VoiceRecordController(this)))
		btnSend.setOnClickListener(SendListener())
		attachButton.setOnClickListener { showExtraLayout() }
		initStickers()
		BackgroundThread(activity()).start()
	}

	private fun initStickers() {
		// The sticker button toggles the panel by checking its current visibility.
		stickerButton.setOnClickListener { if (isStickersVisible()) hideStickers() else showStickers() }
		val context = requireContext()
		val callbacks = this
		val adapter = StickersAdapter(context, callbacks)
		// Three columns, so the thirty stickers below fill ten rows.
		val layoutManager = GridLayoutManager(context, 3)
		stickersList.layoutManager = layoutManager
		stickersList.adapter = adapter
		// Stickers are identified by the string ids "1" to "30". The id of the clicked sticker is
		// what reaches presenter.sendSticker.
		adapter.setItems(listOf(StickerModel("1"),
				StickerModel("2"),
				StickerModel("3"),
				StickerModel("4"),
				StickerModel("5"),
				StickerModel("6"),
				StickerModel("7"),
				StickerModel("8"),
				StickerModel("9"),
				StickerModel("10"),
				StickerModel("11"),
				StickerModel("12"),
				StickerModel("13"),
				StickerModel("14"),
				StickerModel("15"),
				StickerModel("16"),
				StickerModel("17"),
				StickerModel("18"),
				StickerModel("19"),
				StickerModel("20"),
				StickerModel("21"),
				StickerModel("22"),
				StickerModel("23"),
				StickerModel("24"),
				StickerModel("25"),
				StickerModel("26"),
				StickerModel("27"),
				StickerModel("28"),
				StickerModel("29"),
				StickerModel("30")))
	}

	private fun hideStickers() {
		stickersLayout.visibility = View.GONE
	}

	private fun showStickers() {
		stickersLayout.visibility = View.VISIBLE
	}

	private fun isStickersVisible() = stickersLayout.visibility == View.VISIBLE

	override fun onStickerClick(stickerId: String) {
		// Closes the panel before sending, so one tap both picks and dismisses.
		hideStickers()
		presenter.sendSticker(stickerId)
	}

	override fun onStart() {
		super.onStart()
		presenter.onStart()
	}

	private fun initMessageList() {
		// The group flag is fixed when the adapter is built, so room must already be set by this
		// point.
		adapter = ChatListAdapter(activity(), this, isGroupRoom())
		val layoutManager = LinearLayoutManager(activity)
		messageList.layoutManager = layoutManager
		messageList.adapter = adapter

		// keep the last message in sight when the list shrinks, e.g. when the keyboard opens
		messageList.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
			if (bottom < oldBottom) {
				messageList.post { messageList.scrollToPosition((adapter?.itemCount ?: 0) - 1) }
			}
		}
		messageList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				// A negative dy means the user is scrolling up toward older messages, which shows
				// the jump-to-bottom button. Scrolling down hides it only once the last item is
				// visible. With 50 items, it hides when position 49 is visible, because 49 > 48.
				if (dy < 0) {
					fastScroll.visibility = View.VISIBLE
				} else {
					if ((messageList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
									> (adapter?.itemCount ?: 0) - 2) {
						fastScroll.visibility = View.GONE
					}
				}
			}
		})
		// Tapping the sticker container outside a sticker closes the panel.
		stickersLayout.setOnClickListener {
			if (isStickersVisible()) {
				hideStickers()
			}
		}
		fastScroll.setOnClickListener {
			messageList.scrollToPosition((adapter?.itemCount ?: 0) - 1)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, returnedIntent: Intent?) {
		// Most branches need a non-null intent; when the intent is null they are skipped. The
		// forward branch opens the chosen contact's history and puts forwardMessageId under
		// EXTRA_FORWARD, the key afterCreateView reads. A missing client id or room name becomes
		// an empty string.
		when (requestCode) {
			REQUEST_IMAGE_SEND -> returnedIntent?.let { onImageSendResult(resultCode, it) }
			REQUEST_VIDEO_SEND -> returnedIntent?.let { onVideoSendResult(resultCode, it) }
			REQUEST_PICK_LOCATION -> returnedIntent?.let { onPickLocationResult(resultCode, it) }
			REQUEST_SELECT_LANGUAGE -> if (resultCode == Activity.RESULT_OK) {
				presenter.translateMessage(requireContext(), returnedIntent)
			}
			REQUEST_FILE_SEND -> returnedIntent?.let { onFileSendResult(resultCode, it) }
			REQUEST_FORWARD_MESSAGE -> if (resultCode == Activity.RESULT_OK) startActivity(ChatHistoryActivity.createIntent(requireContext(),
					arrayOf(returnedIntent?.getStringExtra(EXTRA_CLIENT_ID) ?: ""),
					returnedIntent?.getStringExtra(EXTRA_ROOM_NAME) ?: "",
					null, extra = Bundle().apply { putString(EXTRA_FORWARD, forwardMessageId) }))
		}
		// The superclass is always called, including for request codes this method does not
		// handle.
		super.onActivityResult(requestCode, resultCode, returnedIntent)
	}

	override fun onStartTyping() {
		presenter.sendTyping(true)
	}

	override fun onStopTyping() {
		presenter.sendTyping(false)
	}

	/**
	 * With an empty field, the voice and attach buttons come back. The send button becomes
	 * INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	override fun onEmptyTextToSend() {
		btnVoiceMessage.visibility = View.VISIBLE
		attachButton.visibility = View.VISIBLE
		btnSend.visibility = View.INVISIBLE
	}

	override fun onHaveTextToSend() {
		btnVoiceMessage.visibility = View.GONE
		attachButton.visibility = View.GONE
		btnSend.visibility = View.VISIBLE
	}

	override fun onStartVoiceRecord() {
		// Read before the text panel is hidden, because afterwards the focus state no longer shows
		// whether the keyboard was in use.
		isKeyboardVisible = sendTextEdit.isFocused
		presenter.startRecording()
		textPanel.visibility = View.INVISIBLE
		audioPanel.visibility = View.VISIBLE
	}

	override fun onEndVoiceRecord() {
		// Ending and cancelling both restore the text panel the same way; only the presenter call
		// that follows differs.
		setUpTextUI()
		presenter.stopRecording()
	}

	override fun onCanceledRecord() {
		setUpTextUI()
		presenter.cancelRecording()
	}

	override fun onRecordLengthUpdated(recordTime: String) {
		recordLength.text = recordTime
	}

	private fun setUpTextUI() {
		textPanel.visibility = View.VISIBLE
		audioPanel.visibility = View.GONE
		if (isKeyboardVisible) {
			sendTextEdit.requestFocus()
		}
	}

	override fun onFileClick(url: String) {
		Toast.makeText(requireContext(), "Downloading", Toast.LENGTH_SHORT).show()
		// The toast is shown at once, before the presenter call. The presenter receives the
		// application context, not the activity.
		presenter.fileClick(requireContext().applicationContext, url)
	}

	override fun onAudioClick(attachment: Attachment, viewHolder: ChatMessageVoiceViewHolder) {
		presenter.audioClick(attachment.url, viewHolder)
	}

	override fun onCopyClick(model: ChatMessageViewModel) {
		copyMessage(model)
	}

	override fun onDeleteClick(model: ChatMessageViewModel) {
		deleteMessage(model)
	}

	override fun onReplyClick(model: ChatMessageViewModel) {
		presenter.reply(model)
	}

	override fun onForwardClick(model: ChatMessageViewModel) {
		// The id is kept in a field because the contact picker's result carries only the chosen
		// contact. The REQUEST_FORWARD_MESSAGE branch reads it back.
		forwardMessageId = model.messageId
		SimpleContactsListActivity.launchForResult(activity, this, REQUEST_FORWARD_MESSAGE, true)
	}

	override fun onTranslateClick(model: ChatMessageViewModel) {
		startActivityForResult(SelectLanguageActivity.createIntent(requireContext(), model), REQUEST_SELECT_LANGUAGE)
	}

	override fun onImageClick(url: String) {
		presenter.imageClick(activity(), url)
	}

	override fun onVideoClick(url: String) {
		presenter.videoClick(activity(), url)
	}

	override fun onLocationClick(location: String) {
		presenter.locationClick(activity(), location)
	}

	private fun hideExtraLayout() {
		// Hides the panel with INVISIBLE and no reverse animation, unlike the reveal used in
		// showExtraLayout.
		if (extraLayout.visibility == View.VISIBLE) {
			extraLayout.visibility = View.INVISIBLE
		}
	}

	private fun showExtraLayout() {
		// The final radius is the panel's diagonal, so the circle covers the whole panel from the
		// corner. A 300 by 400 panel gives a radius of 500.
		val finalRadius = Math.hypot(extraLayout.width.toDouble(),
				extraLayout.height.toDouble()).toFloat()

		// The circular reveal needs API 21 or higher. On older versions the panel simply becomes
		// visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			val circularReveal = ViewAnimationUtils.createCircularReveal(extraLayout,
					extraLayout.right, extraLayout.bottom, 0f, finalRadius)
			circularReveal.interpolator = AccelerateDecelerateInterpolator()
			circularReveal.duration = 300
			circularReveal.start()
		}
		extraLayout.visibility = View.VISIBLE
		val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
		recentImagesRecycle.setHasFixedSize(true)
		recentImagesRecycle.isHorizontalScrollBarEnabled = false
		recentImagesRecycle.layoutManager = layoutManager
		// Attaches whatever recentImageAdapter holds at this moment. Until file-read permission is
		// granted it is null, and the strip stays empty.
		recentImagesRecycle.adapter = recentImageAdapter

	}

	/**
	 * The subscription is not kept, which is why the lint check is suppressed. Errors are only
	 * printed, and the captured image goes to ImageSendActivity for confirmation.
	 */
	@SuppressLint("CheckResult")
	private fun openCameraShot() {
		RxGallery.photoCapture(activity())
				.subscribe({
					startActivityForResult(ImageSendActivity.createIntent(activity(), it), REQUEST_IMAGE_SEND)
				}, { it.printStackTrace() })
	}

	@SuppressLint("CheckResult")
	private fun openCameraVideo() {
		RxGallery.videoCapture(activity())
				.subscribe({
					startActivityForResult(VideoSendActivity.createIntent(activity(), it.toString()),
							REQUEST_VIDEO_SEND)
				}, { it.printStackTrace() })
	}

	@SuppressLint("CheckResult")
	private fun openVideoGallery() {
		// Even though the gallery call passes true, only the first returned URI is sent to
		// VideoSendActivity.
		RxGallery.gallery(activity(), true, RxGallery.MimeType.VIDEO)
				.subscribe({
					startActivityForResult(VideoSendActivity.createIntent(activity(), it[0].toString()),
							REQUEST_VIDEO_SEND)
				}, { it.printStackTrace() })
	}

	@SuppressLint("CheckResult")
	private fun openGallery() {
		// Every selected image URI is copied into an ArrayList for ImageSendActivity.
		RxGallery.gallery(activity(), true, RxGallery.MimeType.IMAGE)
				.subscribe({
					startActivityForResult(ImageSendActivity.createIntent(activity(), ArrayList(it)), REQUEST_IMAGE_SEND)
				}, { it.printStackTrace() })
	}

	private fun openFilePicker() {
		val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
		intent.addCategory(Intent.CATEGORY_OPENABLE)
		intent.type = "*/*"
		startActivityForResult(intent, REQUEST_FILE_SEND)
	}

	private fun onImageSendResult(resultCode: Int, imageReturnedIntent: Intent) {
		if (resultCode == Activity.RESULT_OK) {
			// Sends the paths that ImageSendActivity returns under EXTRA_OUTPUT_FILE. Clicking the
			// close button reuses its listener to hide the panel.
			presenter.sendImages(imageReturnedIntent.extras.getStringArrayList(ImageSendActivity.EXTRA_OUTPUT_FILE))
			extraCloseBtn.performClick()
		}
	}

	private fun onVideoSendResult(resultCode: Int, returnedIntent: Intent) {
		if (resultCode == Activity.RESULT_OK) {
			// VideoSendActivity returns a URI string under "FILE". FilePathUtils turns it into a
			// file path before it is sent.
			val returnedUri = returnedIntent.getStringExtra("FILE")
			val path: String = FilePathUtils.getPath(activity(), Uri.parse(returnedUri))
			presenter.sendVideo(File(path))
			extraCloseBtn.performClick()
		}
	}

	private fun onFileSendResult(resultCode: Int, returnedIntent: Intent) {
		if (resultCode == Activity.RESULT_OK) {
			// The picked document's URI is converted to a filesystem path, because the presenter
			// takes a File.
			val returnedUri = returnedIntent.data
			val path: String = FilePathUtils.getPath(activity(), returnedUri)
			presenter.sendFile(File(path))
			extraCloseBtn.performClick()
		}
	}

	private fun openLocationPicker() {
		startActivityForResult(Intent(activity, PickMapPointActivity::class.java),
				REQUEST_PICK_LOCATION)
	}

	private fun onPickLocationResult(resultCode: Int, locationDataIntent: Intent) {
		if (resultCode == Activity.RESULT_OK) {
			// A missing extra falls back to 0.0. The presenter takes latitude first, even though
			// longitude is read first here.
			val longitude = locationDataIntent.getDoubleExtra(PickMapPointActivity.EXTRA_LONGITUDE, 0.0)
			val latitude = locationDataIntent.getDoubleExtra(PickMapPointActivity.EXTRA_LATITUDE, 0.0)
			presenter.sendLocation(latitude, longitude)
			extraCloseBtn.performClick()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		// The delegate sees the result before the superclass, and it calls onPermissionGranted or
		// onPermissionDenied.
		permissionDelegate.onRequestPermissionsResult(requestCode, grantResults)
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onPermissionGranted(requestId: Int) {
		when (requestId) {
			PERMISSION_REQUEST_CAMERA_SHOT -> openCameraShot()
			// A file-read grant builds the recent-photos adapter from Photos.getLastPhotos.
			// Tapping a photo goes through the same ImageSendActivity flow and request code as the
			// gallery. The strip shows it only the next time showExtraLayout runs.
			PERMISSION_REQUEST_FILE_READ -> recentImageAdapter = LastImagesAdapter(activity(),
					Photos.getLastPhotos(activity()),
					{ startActivityForResult(ImageSendActivity.createIntent(activity(), it), REQUEST_IMAGE_SEND) })
		}
	}

	/**
	 * Every denial shows a toast and asks for the same permissions again at once.
	 */
	override fun onPermissionDenied(requestId: Int) {
		when (requestId) {
			PERMISSION_REQUEST_CAMERA_SHOT -> {
				Toast.makeText(activity(), getString(R.string.permission_files_text), Toast.LENGTH_SHORT).show()
				permissionDelegate.checkAndRequest(getCameraShotPermissions(), PERMISSION_REQUEST_CAMERA_SHOT)
			}
			PERMISSION_REQUEST_FILE_READ -> {
				Toast.makeText(activity(), getString(R.string.permission_files_text), Toast.LENGTH_SHORT).show()
				permissionDelegate.checkAndRequest(getFileReadPermission(), PERMISSION_REQUEST_FILE_READ)
			}
		}
	}

	override fun onNetworkError(throwable: Throwable?) {

	}

	override fun updateMessage(message: ChatMessageViewModel) {
		adapter?.updateMessageText(message)
		// After the adapter updates the message text, a click is performed on the list view.
		messageList.performClick()
	}

	override fun onOfferAccept() {

	}

	override fun onOfferDeclined() {

	}

	private fun deleteMessage(message: ChatMessageViewModel) {
		// The dialog's two choices differ only in the boolean passed to presenter.deleteMessage.
		// Both remove the row locally right away, without waiting for the presenter.
		DeleteMessageDialog.show(activity(),
				{
					presenter.deleteMessage(message.messageId, true)
					adapter?.removeItem(message)
				},
				{
					presenter.deleteMessage(message.messageId, false)
					adapter?.removeItem(message)
				})
	}

	override fun messageSent(message: ChatMessageViewModel) {
		adapter?.let {
			// The update runs on the UI thread, so the presenter can call this from any thread. It
			// scrolls to the last row afterwards.
			activity().runOnUiThread {
				adapter?.updateItem(message)
				messageList.scrollToPosition(it.itemCount - 1)
			}
		}
	}

	override fun initHistory(messages: List<ChatMessageViewModel>) {
		adapter?.let { adapter ->
			activity().runOnUiThread {
				adapter.clearItems()
				// Replaces the whole list with the history sorted by MessageTimeComparator, then
				// jumps to the newest message.
				adapter.addItems(messages.sortedWith(MessageTimeComparator()))
				messageList.scrollToPosition(adapter.itemCount - 1)
			}
		}
	}

	override fun addMessages(messages: List<ChatMessageViewModel>) {
		activity().runOnUiThread {
			adapter?.addItems(messages.sortedWith(MessageTimeComparator()))
			// Falls back to 1 so that a null adapter gives position 0 instead of -1.
			messageList.scrollToPosition((adapter?.itemCount ?: 1) - 1)
		}
	}

	override fun messageReceived(message: ChatMessageViewModel) {
		adapter?.let { adapter ->
			activity().runOnUiThread {
				adapter.addItem(message)
				messageList.scrollToPosition(adapter.itemCount - 1)
			}
		}
		// The sound is played for incoming messages only, and outside the UI-thread block.
		if (message.incoming) {
			SoundUtils.playNewMessageSound(activity())
		}
	}

	override fun setMessageText(text: String) {
		sendTextEdit.setText(text)
		// Puts the cursor after the inserted text.
		sendTextEdit.setSelection(text.length)
	}

	override fun setMessageSelected(message: ChatMessageViewModel, isSelected: Boolean) {
		adapter?.setSelected(message, isSelected)
	}

	override fun copyMessage(message: ChatMessageViewModel) {
		UiUtils.copyToClipboard(message.message, requireContext())
		Toast.makeText(activity(), getString(R.string.toast_msg_copied_toclibpoard), Toast.LENGTH_SHORT).show()
	}

	override fun setMessageStatus(messageId: String, status: String) {
		// Returns early when the adapter is null or the id is not in the list (-1). Otherwise it
		// changes the item's status in place and redraws only that row.
		val position = adapter?.findPositionById(messageId)
		if (position == null || position == -1) return
		adapter?.getItem(position)?.status = status
		adapter?.notifyItemChanged(position)
	}

	override fun onMessageDeleted(model: MessageDeletedModel) {
		adapter?.removeItemByMessageId(model.message_id)
	}

	/**
	 * Runs nothing besides the file-read permission request, which is passed to the same delegate
	 * the rest of the fragment uses.
	 */
	inner class BackgroundThread(val context: Context) : Thread() {
		override fun run() {
			super.run()
			initRecentImagesAdapter()
		}

		private fun initRecentImagesAdapter() {
			permissionDelegate.checkAndRequest(getFileReadPermission(), PERMISSION_REQUEST_FILE_READ)
		}
	}

	inner class SendListener : View.OnClickListener {
		/**
		 * Empty text is ignored, but text made only of spaces is still sent. Clearing the field
		 * fires the text watcher attached in initViews.
		 */
		override fun onClick(v: View?) {
			val text = sendTextEdit.text.toString()
			if (text.isEmpty()) return
			presenter.sendMessage(text)
			sendTextEdit.text.clear()
			adapter?.let {
				messageList.scrollToPosition(it.itemCount - 1)
			}
		}
	}

	companion object {
		private const val EXTRA_ROOM = "room"
		// the id of a stored message the chat sends on opening, set when a message is forwarded here
		private const val EXTRA_FORWARD = "forward"

		/**
		 * Stores only the room. The forward extra is added elsewhere, through the bundle built in
		 * onActivityResult.
		 */
		fun newInstance(room: RoomViewModel): ChatFragment {
			return ChatFragment().also {
				it.arguments = Bundle().apply {
					putSerializable(EXTRA_ROOM, room)
				}
			}
		}
	}

	private var REQUEST_IMAGE_GALLERY: Int = 0
	/**
	 * Set by onForwardClick and read when the contact picker returns.
	 */
	private var forwardMessageId: String? = null
	/**
	 * Stays null until file-read permission is granted.
	 */
	private var recentImageAdapter: LastImagesAdapter? = null
	/**
	 * Permission request ids, checked in onPermissionGranted and onPermissionDenied, and kept
	 * apart from the activity request codes.
	 */
	private val PERMISSION_REQUEST_CAMERA_SHOT = 1002
	private val PERMISSION_REQUEST_FILE_READ = 1003

	/**
	 * The view fields below are found by id through bindView and should only be touched once the
	 * layout exists.
	 */
	private val messageList by bindView<RecyclerView>(R.id.list_chat_messages)
	private val fastScroll by bindView<View>(R.id.fastScroll)
	private val extraLayout by bindView<View>(R.id.chat_add_extra_frame)
	private val extraCloseBtn by bindView<View>(R.id.chat_close_extra)
	private val extraCapture by bindView<View>(R.id.chat_extra_capture_photo)
	private val extraVideoCapture by bindView<View>(R.id.chat_extra_capture_video)
	private val extraGallery by bindView<View>(R.id.chat_extra_gallery)
	private val extraVideo by bindView<View>(R.id.chat_extra_video)
	private val extraLocation by bindView<View>(R.id.chat_extra_location)
	private val extraFile by bindView<View>(R.id.chat_extra_file)
	private val recentImagesRecycle by bindView<RecyclerView>(R.id.chat_image_list)

	private val sendTextEdit by bindView<EditText>(R.id.edit_chat_message)
	private val btnSend by bindView<View>(R.id.button_chat_send)
	private val btnVoiceMessage by bindView<View>(R.id.button_chat_voice_message)
	private val textPanel by bindView<View>(R.id.chat_keyboard_panel)
	private val audioPanel by bindView<View>(R.id.chat_audio_panel)
	private val recordLength by bindView<TextView>(R.id.chat_voice_record_length)

	private val attachButton by bindView<View>(R.id.attach_button)
	private val stickerButton by bindView<View>(R.id.sticker_button)
	private val stickersList by bindView<RecyclerView>(R.id.stickers_list)
	private val stickersLayout by bindView<View>(R.id.stickers)
}
