/*
 * Drives one chat room's message screen: it shows stored messages with day headers, pulls newer
 * history from the server, sends text, stickers, locations, media and voice recordings, and opens
 * attachments in other activities. Each Rx chain is passed to connect so the base presenter holds
 * its subscription; work runs on the io scheduler and results reach viewState on the main thread.
 * EventBus registration at construction and removal in onDestroy let it react to new, deleted and
 * status-changed messages. init must run before any method that reads room, because room is
 * lateinit and almost every method uses room.roomId.
 */
package com.melrodor.chats.chat.mvp

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import com.zaldavio.kutility.base.BasePresenter
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.ServerSetting
import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.maps.model.LatLng
import com.krishna.fileloader.FileLoader
import com.krishna.fileloader.listener.FileRequestListener
import com.krishna.fileloader.pojo.FileResponse
import com.krishna.fileloader.request.FileLoadRequest
import com.melrodor.audio.VSAudioManager
import com.melrodor.base.Config
import com.melrodor.chat.R
import com.melrodor.chats.chat.adapters.viewholders.ChatMessageVoiceViewHolder
import com.melrodor.chats.chat.attachments.VideoViewActivity
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.rooms.mvp.RoomViewModel
import com.melrodor.chats.rooms.mvp.models.MessageDeleteRequestEvent
import com.melrodor.chats.rooms.mvp.models.MessageDeletedEvent
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.chats.rooms.mvp.models.MessageStatusEvent
import com.melrodor.chats.rooms.mvp.models.NewMessageEvent
import com.melrodor.chats.rooms.mvp.models.SendStartTypingEvent
import com.melrodor.chats.rooms.mvp.models.SendStopTypingEvent
import com.melrodor.chats.translator.SelectLanguageActivity
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.network.ChatApiClient
import com.melrodor.repository.MessageRepository
import com.melrodor.repository.RoomRepository
import com.melrodor.utils.TimeUtils
import com.melrodor.utils.toDate
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import java.util.UUID
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InjectViewState
class MessageListPresenter @Inject constructor(
        private val chatInteractor: ChatInteractor,
        private val messageRepository: MessageRepository,
        private val roomRepository: RoomRepository) : BasePresenter<MessageListView>() {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit private var room: RoomViewModel
    /**
     * Lets onStart skip the history request until init has supplied a room.
     */
    private var isInited = false
    /**
     * Keeps init and onStart from starting overlapping history requests; both the success and the
     * error consumer clear it.
     */
    private var loadInProgress = false
    /**
     * Path returned by VSAudioManager.record, which stopRecording wraps in a File to send.
     */
    private var lastVoiceMessageFileName: String? = null
    /**
     * Wall-clock millis at which recording began, compared against in stopRecording.
     */
    private var recordStartTime: Long = 0

    @SuppressLint("SimpleDateFormat")
    private val audioSDF = SimpleDateFormat("ddMMyyyy_HHmmss.sss")
    /**
     * Held weakly so the presenter does not keep an Activity alive; sendVideo and sendFile return
     * without sending once it is cleared.
     */
    lateinit private var context: WeakReference<Context>

    companion object {
        val TAG = MessageListPresenter::class.java.simpleName
    }

    init {
        // Registration lasts for the presenter's whole lifetime and is paired with unregister in
        // onDestroy; the @Subscribe handlers below can fire as soon as the presenter is
        // constructed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters: context and room are stored first because setMessages and loadHistory read
     * room, then stored messages are shown, newer history is requested from the latest stored
     * timestamp, and the room's unread counter is cleared on io with both outcomes ignored.
     */
    fun init(room: RoomViewModel, context: Context) {
        L.d(TAG, "init messages for room: ${room.roomName}")
        this.context = WeakReference(context)
        this.room = room
        isInited = true
        setMessages()
        loadHistory(room.roomId, getLastMessageTime(room.roomId))
        connect(roomRepository.clearUnread(room.roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(Consumer { }, Consumer { }))
    }

    /**
     * Blocks the calling thread until the repository answers; yields the newest stored message's
     * modification time in epoch millis (0 for an empty room, whose stand-in message has 0), so
     * an empty room asks for history from the beginning.
     */
    private fun getLastMessageTime(roomId: String) = messageRepository.getLastUpdatedMessage(roomId)
            .map(MessageModifiedTime).blockingGet()

    /**
     * setMessages runs before the isInited check and reads room, so onStart also needs a prior
     * init; after that, every start redisplays stored messages and fetches history again.
     */
    fun onStart() {
        setMessages()
        if (isInited) {
            loadHistory(room.roomId, getLastMessageTime(room.roomId))
        }
    }

    /**
     * Typing state is only posted on EventBus with the room id; whichever subscriber receives
     * these events does the sending.
     */
    fun sendTyping(isTyping: Boolean) {
        if (isTyping) {
            EventBus.getDefault().post(SendStartTypingEvent(room.roomId))
        } else {
            EventBus.getDefault().post(SendStopTypingEvent(room.roomId))
        }
    }

    /**
     * Reads the message id and target language from the "msg_id" and "code" extras; a null intent
     * does nothing.
     */
    fun translateMessage(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val messageId = intent.getStringExtra(SelectLanguageActivity.EXTRA_MSG_ID)
        val languageCode = intent.getStringExtra(SelectLanguageActivity.EXTRA_LANGUAGE_CODE)
        translateMessage(context, messageId, languageCode)
    }

    /**
     * The translated model replaces the shown one through updateMessage; errors are only printed.
     */
    private fun translateMessage(context: Context, messageId: String, languageCode: String) {
        connect(chatInteractor.translateMessage(context, messageId, languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ChatMessageViewModel> {
                    override fun accept(model: ChatMessageViewModel) {
                        viewState.updateMessage(model)
                    }
                }, Consumer { e -> e.printStackTrace() }))
    }

    /**
     * Every public send method builds a Single from chatInteractor for the current room and passes
     * it to the private sendMessage.
     */
    fun sendMessage(message: String) {
        sendMessage(chatInteractor.sendTextMessage(message,
                room.roomId))
    }

    fun sendSticker(stickerId: String) {
        sendMessage(chatInteractor.sendSticker(stickerId,
                room.roomId))
    }

    fun sendLocation(latitude: Double, longitude: Double) {
        sendMessage(chatInteractor.sendLocation(LatLng(latitude, longitude),
                room.roomId))
    }

    fun sendImages(files: List<String>) {
        // Images are sent with an empty string as the second argument.
        sendMessage(chatInteractor.sendImages(files, "",
                room.roomId))
    }

    fun sendVideo(file: File) {
        val context = context.get() ?: return
        sendMessage(chatInteractor.sendVideo(context, file,
                room.roomId))
    }

    fun sendFile(file: File) {
        val context = context.get() ?: return
        sendMessage(chatInteractor.sendFile(context, file,
                room.roomId))
    }

    private fun sendAudio(file: File) {
        sendMessage(chatInteractor.sendAudio(file,
                room.roomId))
    }

    /**
     * Shared tail for all sends: the Single runs on io and its model goes to viewState.messageSent
     * on the main thread; on failure the error is printed and the view is not told.
     */
    private fun sendMessage(messageProvider: Single<ChatMessageViewModel>) {
        connect(messageProvider.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ChatMessageViewModel> {
                    override fun accept(model: ChatMessageViewModel) {
                        viewState.messageSent(model)
                    }
                }, Consumer { e ->
                    e.printStackTrace()
                }))
    }

    /**
     * Messages for other rooms are dropped; for this room the message is marked read before it is
     * shown, and its view model is built with Config's clientId.
     */
    private fun getMessage(message: ChatMessageDbo) {
        if (message.roomId != room.roomId) {
            return
        }
        chatInteractor.markRead(message)
        val model = ChatMessageViewModel(message, Config.getInstance().clientId)
        viewState.messageReceived(model)
    }

    private fun loadHistory(roomId: String, tsFrom: Long) {
        if (loadInProgress) {
            return
        }
        loadInProgress = true
        // Requests messages after tsFrom + 10 so the newest stored message is not fetched again;
        // for an empty room tsFrom is 0 and the request starts at 10.
        connect(chatInteractor.getNewMessages(roomId, tsFrom + 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<ChatMessageViewModel>> {
                    override fun accept(list: List<ChatMessageViewModel>) {
                        viewState.addMessages(list)
                        // This runs on the main thread, so the blocking timestamp read happens
                        // there; the room is then reported read up to that newest stored time,
                        // ignoring the call's result.
                        val last = getLastMessageTime(roomId)
                        ChatApiClient.setRoomMessagesStatus(roomId, MessageStatus.STATUS_READ, last).subscribe(Consumer { }, Consumer { })
                        loadInProgress = false
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        loadInProgress = false
                        L.e(TAG, "Couldn't load history. ${e.message}")
                    }
                }))

    }

    /**
     * Walks the messages in order and records a header at index i whenever the formatted day
     * differs from the previous message's. For days A, A, B headers are recorded at 0 and 2;
     * inserting at 2 and then at 0 gives H(A), A, A, H(B), B. The same list is mutated and
     * returned, and an empty list comes back unchanged.
     */
    private fun insertDateHeaders(messages: MutableList<ChatMessageViewModel>): MutableList<ChatMessageViewModel> {
        if (messages.size > 0) {
            var prevDay: String = ""
            val headers = LinkedList<ChatMessageViewModel>()
            for (i in 0..messages.size - 1) {
                val messageDay = TimeUtils.formatDayForChatHeaders(messages.get(i).createdAt)
                if (messageDay != prevDay) {
                    val header = ChatMessageViewModel.createHeader(messageDay)
                    header.position = i
                    headers.add(header)
                }
                prevDay = messageDay
            }
            // Insert from the end so earlier insertions don't shift later positions
            for (header in headers.reversed()) {
                messages.add(header.position, header)
            }
        }
        return messages
    }

    private fun setMessages() {
        connect(chatInteractor.getMessagesForRoom(room.roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<ChatMessageViewModel>> {
                    override fun accept(list: List<ChatMessageViewModel>) {
                        // Copied into a mutable list because insertDateHeaders inserts into it;
                        // initHistory receives the messages with their headers.
                        viewState.initHistory(insertDateHeaders(list.toMutableList()))
                    }
                }, Consumer { e -> e.printStackTrace() }))
    }

    /**
     * Opens the image slideshow on the attachments of every image message in the room, starting
     * at the clicked url's position. Errors are logged.
     */
    fun imageClick(context: Context, url: String) {
        connect(chatInteractor.getImageMessages(room.roomId)
                .map(CollectMessageAttachments)
                .map(AttachmentsToGalleryImages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OpenImageSlideAtUrl(url, context), LogImageClickError))
    }

    fun videoClick(context: Context, url: String) {
        context.startActivity(VideoViewActivity.createIntent(context, url))
    }

    fun locationClick(context: Context, location: String) {
        // Geo URI with zoom 14 that searches for the location, labelled with the room name;
        // setPackage limits the intent to the Google Maps app.
        val gmmIntentUri = Uri.parse("geo:0,0?z=14&q=$location(${room.roomName})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        context.startActivity(mapIntent)
    }

    /**
     * On success both the file path and the start time are stored; if record throws, the path is
     * cleared, so no earlier recording is sent again, and the error is only logged.
     */
    fun startRecording() {
        val calendar = Calendar.getInstance()
        val fileName = "voice_${audioSDF.format(calendar.toDate())}"
        try {
            lastVoiceMessageFileName = VSAudioManager.record(fileName)
            recordStartTime = Calendar.getInstance().timeInMillis
        } catch (e: Exception) {
            lastVoiceMessageFileName = null
            e.printStackTrace()
            L.e(TAG, e.message)
        }
    }


    fun stopRecording() {
        VSAudioManager.stopRecording()
        val endTime = Calendar.getInstance().timeInMillis
        // Recordings of 500 ms or less are dropped after the recorder stops; for example, starting
        // at 1000 and stopping at 1400 gives 400, so nothing is sent.
        if (endTime - recordStartTime > 500) {
            lastVoiceMessageFileName?.let {
                sendAudio(File(it))
            }
        }
    }

    /**
     * Stops the recorder without sending anything.
     */
    fun cancelRecording() {
        VSAudioManager.stopRecording()
    }

    /**
     * Downloads the url through FileLoader into the "chatapp" directory and opens the local copy,
     * taking the extension from its path; download errors are ignored.
     */
    fun fileClick(context: Context, url: String) {
        FileLoader.with(context)
                .load(url)
                .fromDirectory("chatapp", 1)
                .asFile(object : FileRequestListener<File> {
                    override fun onLoad(request: FileLoadRequest, response: FileResponse<File>) {
                        val loadedFile = response.body
                        showFile(context, loadedFile, fileExt(loadedFile.absolutePath))
                    }

                    override fun onError(request: FileLoadRequest, t: Throwable) {

                    }
                })
    }

    private fun showFile(context: Context, file: File, filetype: String?) {
        val mime = MimeTypeMap.getSingleton()
        val intent = Intent(Intent.ACTION_VIEW)
        // An unknown or null extension gives a null MIME type.
        val type = mime.getMimeTypeFromExtension(filetype)
        if (Build.VERSION.SDK_INT >= 24)
            intent.setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".file_provider", file), type)
        else
            intent.setDataAndType(Uri.fromFile(file), type)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(TAG, "No handler for this type of file.")
        }
    }

    /**
     * Drops any query string, takes the text after the last dot, cuts it at the first '%' or '/',
     * and lowercases it. For example "doc.PDF?x=1" gives "pdf" and "dir.v2/file" gives "v2"; a
     * path with no dot gives null.
     */
    private fun fileExt(url: String): String? {
        var url = url
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"))
        }
        if (url.lastIndexOf(".") == -1) {
            return null
        } else {
            var ext = url.substring(url.lastIndexOf(".") + 1)
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"))
            }
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"))
            }
            return ext.toLowerCase()

        }
    }

    /**
     * Works as a toggle: if VSAudioManager reports playback it is stopped and this holder reset,
     * otherwise this url starts playing.
     */
    fun audioClick(url: String, viewHolder: ChatMessageVoiceViewHolder) {
        if (VSAudioManager.isPlaying()) {
            stopPlaying()
            viewHolder.stopPlaying()
        } else {
            play(url, viewHolder)
        }
    }

    private fun play(url: String, viewHolder: ChatMessageVoiceViewHolder) {
        // An empty url is logged and ignored; once playback completes, the holder is reset through
        // the callback.
        if (url.isEmpty()) {
            L.e(TAG, "Invalid url for playing audio: $url")
            return
        }
        // CDN audio links are played from the server's direct address
        val modUrl = if (url.contains("cdn.chatservice.example")) url.replace("http://cdn.chatservice.example", ServerSetting.rewrite("http://203.0.113.10")) else url
        VSAudioManager.playFromNet(modUrl, VoiceHolderPlaybackCallback(viewHolder))
    }

    private fun stopPlaying() {
        VSAudioManager.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageStatusEvent(event: MessageStatusEvent) {
        // Updates only the status of the message with the event's id.
        viewState.setMessageStatus(event.message.id, event.message.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewMessage(event: NewMessageEvent) {
        getMessage(event.msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageDeleted(event: MessageDeletedEvent) {
        viewState.onMessageDeleted(event.model)
    }

    /**
     * Builds quote text from a sender name and the message. For incoming messages the name comes
     * from the local contact lookup (an empty id when fromUserId is null); for own messages it is
     * the chat_me string or an empty one. The result "  > name : time", a newline and the original
     * text fills the input field, and errors are ignored.
     */
    fun reply(model: ChatMessageViewModel) {
        val replier = if (model.isIncoming)
            Config.getInstance().contactUtils.resolveContactLocal(model.fromUserId ?: "")
        else Single.just(context?.get()?.getString(R.string.chat_me) ?: "")
        connect(replier.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Serializable> {
            override fun accept(t: Serializable) {
                viewState.setMessageText("  > " + t + " : " + TimeUtils.toChatTime(model.createdAt) + " \n " + model.message)
            }
        }, Consumer { e ->
        }))
    }

    /**
     * Sends a copy of a stored message, attachments included, into this room as a new message.
     */
    fun forward(messageId: String) {
        val now = Calendar.getInstance().timeInMillis
        sendMessage(messageRepository.get(messageId).map {
            it.copy(id = UUID.randomUUID().toString(), roomId = room.roomId, createdAt = now, modifiedAt = now,
                    from = Config.getInstance().clientId, status = MessageStatus.STATUS_NEW, isSent = false)
        }.flatMap { chatInteractor.sendMessage(it) })
    }

    /**
     * The delete request's outcome is ignored, and MessageDeleteRequestEvent is posted right away
     * with the same id and flag, without waiting for the request.
     */
    fun deleteMessage(messageId: String, all: Boolean) {
        connect(chatInteractor.deleteMessage(messageId, all)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {

        }, Consumer {

        }))
        EventBus.getDefault().post(MessageDeleteRequestEvent(messageId, all))
    }


}
