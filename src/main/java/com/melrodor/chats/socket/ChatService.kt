/*
 * Keeps a Socket.IO connection to the chat server inside an Android service and connects it to the
 * rest of the app through EventBus and the message and room repositories. Incoming socket events
 * are parsed with Gson, written to the repositories with RxJava, and posted again on EventBus.
 * Outgoing requests arrive as EventBus events on ASYNC subscribers and are emitted on the socket
 * as JSON. Start and stop intents carry a random start id: a start action opens the socket from
 * IDLE, and a stop action only schedules a halt when its id matches the newest start. The state,
 * currentStartId and haltRunnable fields are shared by onStartCommand, the halt check and
 * onDestroy. After each connect a join is emitted, and its ack resends any pending sticky message
 * and then all unsent stored messages.
 */
package com.melrodor.chats.socket

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import com.zaldavio.kutility.ext.getAlarmManager
import com.zaldavio.kutility.log.L
import com.zaldavio.kutility.network.ServerSetting
import com.google.gson.Gson
import com.melrodor.base.Config
import com.melrodor.chats.rooms.mvp.models.ChatSocketConnected
import com.melrodor.chats.rooms.mvp.models.ChatSocketDisconnected
import com.melrodor.chats.rooms.mvp.models.DeleteMessageRequest
import com.melrodor.chats.rooms.mvp.models.JoinModel
import com.melrodor.chats.rooms.mvp.models.MarkMessagesAsReadByNowEvent
import com.melrodor.chats.rooms.mvp.models.MarkMessagesAsReadEvent
import com.melrodor.chats.rooms.mvp.models.MarkMessagesByTsRequest
import com.melrodor.chats.rooms.mvp.models.MarkMessagesRequest
import com.melrodor.chats.rooms.mvp.models.MessageDeleteRequestEvent
import com.melrodor.chats.rooms.mvp.models.MessageDeletedEvent
import com.melrodor.chats.rooms.mvp.models.MessageDeletedModel
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.chats.rooms.mvp.models.MessageStatusEvent
import com.melrodor.chats.rooms.mvp.models.NewMessageEvent
import com.melrodor.chats.rooms.mvp.models.RoomsUpdatedEvent
import com.melrodor.chats.rooms.mvp.models.SendMessage
import com.melrodor.chats.rooms.mvp.models.SendMessageEvent
import com.melrodor.chats.rooms.mvp.models.SendStartTypingEvent
import com.melrodor.chats.rooms.mvp.models.SendStopTypingEvent
import com.melrodor.chats.rooms.mvp.models.UpdateRoomEvent
import com.melrodor.chats.rooms.mvp.models.UserJoinedEventModel
import com.melrodor.chats.rooms.mvp.models.UserLeftEventModel
import com.melrodor.chats.rooms.mvp.models.UserOffline
import com.melrodor.chats.rooms.mvp.models.UserOnline
import com.melrodor.chats.rooms.mvp.models.UserStartTypingEvent
import com.melrodor.chats.rooms.mvp.models.UserStopTypingEvent
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.RoomDbo
import com.melrodor.repository.MessageRepository
import com.melrodor.repository.RoomRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.NoSubscriberEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class ChatService : Service() {

    /**
     * Created on first use and shared by every parse and serialize call in the service.
     */
    val GSON: Gson by lazy { Gson() }

    @Inject
    lateinit var roomRepository: RoomRepository
    @Inject
    lateinit var messageRepository: MessageRepository
    /**
     * Copied from Config in onCreate; onStartCommand drops every intent while it is null or empty.
     */
    private var clientId: String? = null

    /**
     * Null until initSocket runs, so the safe calls skip any emit made before the first start
     * action.
     */
    var mSocket: Socket? = null
    private val mBinder = LocalBinder()
    /**
     * Moves from IDLE to IN_PROGRESS on the first start, to STOPPING when the halt check stops the
     * service, and to DESTROYED in onDestroy; only a start seen in IDLE opens the socket.
     */
    private var state = SocketState.IDLE

    /**
     * Is used to track newest request. Intents can be enqueued and since this is a service,
     * many intents with different start and stop actions can be present in the intent queue.
     * A stop action is only honoured when it carries the newest start id.
     */
    private var currentStartId = UUID.randomUUID().toString()

    /**
     * This variable tracks the number of currently running tasks and scheduled tasks
     * and will postpone service destruction if there are any.
     */
    private val runningTasks = AtomicInteger(0)
    /**
     * Created lazily, so it binds to the looper of the thread that first uses it; that first use
     * is in onStartCommand, on the service's main thread.
     */
    private val handler: Handler by lazy { Handler() }
    /**
     * Runs DELAY_HALT (100 ms) after a matching stop. If the task count is zero, it marks STOPPING
     * and stops the service. Otherwise it posts itself again, so it keeps checking every 100 ms
     * until the count reaches zero. Any later start command removes it.
     */
    private val haltRunnable = Runnable {
        val tasks = runningTasks.get()
        if (tasks == 0) {
            L.w(TAG, "Killing self... Goodbye, oh, cruel world!")
            state = SocketState.STOPPING
            stopSelf()
        } else {
            L.w(TAG, "Can't stop now. Number of remaining tasks: $tasks")
            scheduleDestroy()
        }
    }

    /**
     * The same OkHttp client is set as the IO default and in these options, and then the socket is
     * created for the rewritten server URL. Each listener passes the toString of its first
     * argument to a handler. An event with no arguments gives null, which becomes the text "null".
     */
    private fun initSocket() {
        try {
            // This interceptor passes every request on unchanged.
            val client = OkHttpClient.Builder()
                    .addInterceptor { chain -> chain.proceed(chain.request()) }
                    .build()
            IO.setDefaultOkHttpCallFactory(client)
            IO.setDefaultOkHttpWebSocketFactory(client)
            val opts = IO.Options().apply {
                callFactory = client
                webSocketFactory = client
            }
            mSocket = IO.socket(ServerSetting.rewrite("http://203.0.113.10:5000"), opts)
        } catch (e: URISyntaxException) {
            throw RuntimeException(e)
        }
        // Listeners are registered before connect() so that the connect event reaches onConnect.
        mSocket?.on("on_message") { onMessage(it.firstOrNull().toString()) }
        mSocket?.on("attach_room") { onRoomAttached(it.firstOrNull().toString()) }
        mSocket?.on("on_typing") { onTyping(it.firstOrNull().toString()) }
        mSocket?.on("stop_typing") { onStopTyping(it.firstOrNull().toString()) }
        mSocket?.on("message_change") { onMessageStatus(it.firstOrNull().toString()) }
        mSocket?.on("on_joined") { onUserJoined(it.firstOrNull().toString()) }
        mSocket?.on("on_left") { onUserLeft(it.firstOrNull().toString()) }
        mSocket?.on("delete_message") { onMessageDeleted(it.firstOrNull().toString()) }
        mSocket?.on("connect") { onConnect() }
        mSocket?.on("disconnect") { onDisconnect() }
        mSocket?.on("connect_error") { L.e(TAG, "Connect error: ${it.firstOrNull()}") }
        mSocket?.on("connect_timeout") { L.e(TAG, "Connect timeout: ${it.firstOrNull()}") }
        mSocket?.connect()
    }

    private fun inject() {
        Config.instance.chatComponent.inject(this)
    }

    override fun onCreate() {
        // The repositories are injected before EventBus registration, so the subscriber methods
        // never see uninitialized lateinit fields.
        inject()
        super.onCreate()
        L.d(TAG, "Chat service created")
        EventBus.getDefault().register(this)
        clientId = Config.instance.clientId
    }

    /**
     * Every command first cancels a pending halt, so even a stale stop delays shutdown by one more
     * cycle. For example, with starts A and then B, a stop carrying A is ignored, and only a stop
     * carrying B schedules the halt.
     */
    @Synchronized
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        L.d(TAG, "onStartCommand")
        handler.removeCallbacks(haltRunnable)
        if (intent == null) {
            // A null intent stops the service at once.
            stopSelf()
            return Service.START_NOT_STICKY
        }

        val incomingStartId = intent.getStringExtra(EXTRA_START_ID)
        // Without a client id the intent is dropped and the state is left as it is.
        if (clientId.isNullOrEmpty()) {
            return Service.START_NOT_STICKY
        }
        when (intent.action) {
            ACTION_START_SERVICE -> {
                // Every start replaces the id, so only a stop carrying this id can halt the
                // service.
                currentStartId = incomingStartId
                L.w(TAG, "Start action received: $incomingStartId")
                when (state) {
                    SocketState.IDLE -> {
                        state = SocketState.IN_PROGRESS
                        initSocket()
                    }
                    // This instance is shutting down, so the same start id is re-sent by alarm 2.5
                    // s later and this instance is stopped.
                    SocketState.STOPPING, SocketState.DESTROYED -> {
                        scheduleRestart(baseContext, currentStartId)
                        stopSelf()
                        return Service.START_NOT_STICKY
                    }
                    else -> {
                        L.w(TAG, "Service already running")
                        EventBus.getDefault().post(ChatSocketConnected())
                    }
                }
            }
            ACTION_STOP_SERVICE -> {
                L.w(TAG, "Stop action received: $incomingStartId")
                if (currentStartId == incomingStartId) {
                    // In STOPPING or DESTROYED a matching stop does nothing more.
                    if (state == SocketState.IDLE || state == SocketState.IN_PROGRESS)
                        scheduleDestroy()
                } else {
                    L.w(TAG, "More recent request appeared: $currentStartId")
                }
            }
        }
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        // The state is marked first, then the pending halt is cancelled, the socket is
        // disconnected and EventBus requests stop reaching this instance.
        state = SocketState.DESTROYED
        L.w(TAG, "Service was destroyed")
        handler.removeCallbacks(haltRunnable)
        mSocket?.disconnect()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun onConnect() {
        L.d(TAG, "connected")
        // A join is sent on every connect, reconnects included, before subscribers are told about
        // the connection.
        onJoin()
        EventBus.getDefault().post(ChatSocketConnected())
    }

    private fun onDisconnect() {
        L.d(TAG, "disconnected")
        EventBus.getDefault().post(ChatSocketDisconnected())
    }

    /**
     * The payload is parsed as a full ChatMessageDbo, and a parse failure drops the update. The
     * event is posted before storage changes. The stored message is then loaded by id, only its
     * status is overwritten, and it is reinserted on the io scheduler.
     */
    private fun onMessageStatus(body: String) {
        L.d(TAG, "Got status: $body")
        val chatMessage = try {
            GSON.fromJson(body, ChatMessageDbo::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
            return
        }
        EventBus.getDefault().post(MessageStatusEvent(chatMessage))
        messageRepository.get(chatMessage.id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { it.apply { status = chatMessage.status } }
                .flatMap { messageRepository.insert(it) }
                .subscribe({ }, { it.printStackTrace() })
    }


    /**
     * The join carries the client id. Only after the server acks it is the sticky
     * SendMessageEvent, if any, sent and removed, followed by every unsent message in the
     * repository.
     */
    private fun onJoin() {
        val joinModel = JoinModel(Config.instance.clientId)
        val model = GSON.toJson(joinModel)
        L.i(TAG, "Join: $model")
        mSocket?.emit(SocketAction.JOIN, model, Ack {
            L.d(TAG, "OnJoinAck: ${it.firstOrNull()?.toString() ?: "null"}")
            val lastSentMessage = EventBus.getDefault().getStickyEvent(SendMessageEvent::class.java)
            lastSentMessage?.apply {
                sendMessage(message)
                EventBus.getDefault().removeStickyEvent(this)
            }
            sendUnsent()
        })
    }

    /**
     * Each unsent message is emitted again through sendMessage; nothing here marks them as sent.
     */
    private fun sendUnsent() {
        L.i(TAG, "Sent unsent...")
        messageRepository.getUnsent()
                .observeOn(Schedulers.io())
                .subscribe(
                        { messages ->
                            messages.forEach { sendMessage(it) }
                        },
                        { it.printStackTrace() }
                )
    }

    /**
     * Parse errors are only logged, and a null parse result posts nothing.
     */
    private fun onUserJoined(it: String) {
        L.d(TAG, "User joined: $it")
        try {
            GSON.fromJson(it, UserJoinedEventModel::class.java)?.let { joined ->
                EventBus.getDefault().post(UserOnline(joined.username))
            }
        } catch (e: Exception) {
            L.e(TAG, "Cannot parse onJoin: $it")
        }
    }

    /**
     * The local copy is deleted asynchronously, and the event is posted at once without waiting
     * for the delete to finish.
     */
    private fun onMessageDeleted(message: String) {
        L.d(TAG, message)
        val parsed = GSON.fromJson(message, MessageDeletedModel::class.java)
        messageRepository.delete(parsed.message_id).subscribe({ }, { it.printStackTrace() })
        EventBus.getDefault().post(MessageDeletedEvent(parsed))
    }

    private fun onUserLeft(it: String) {
        L.d(TAG, "User left: $it")
        // The raw payload is used as the username with no JSON parsing, and -1 fills the other
        // field.
        val leftEvent = UserLeftEventModel(-1, it)
        EventBus.getDefault().post(UserOffline(leftEvent.username))
    }

    /**
     * Forces the status to NEW, then runs the room's last-message update and the insert together.
     * zip fires only when both succeed; it then tells the server the stored copy was delivered and
     * posts NewMessageEvent. If either fails, neither happens and the error reaches the
     * subscriber.
     */
    private fun addNewMessageToRoom(message: ChatMessageDbo): Single<Boolean> {
        message.status = MessageStatus.STATUS_NEW
        val updateRoomLastSeen = roomRepository.updateLastMessage(message)
        val insertMessage = messageRepository.insert(message)
        return Single.zip(updateRoomLastSeen, insertMessage, BiFunction { room: RoomDbo, msg: ChatMessageDbo ->
            L.d(TAG, "Message added to db: ${msg.id} - ${msg.message}")
            markAsDelivered(listOf(msg))
            EventBus.getDefault().post(NewMessageEvent(msg))
            true
        })
    }

    /**
     * Parsing happens on the listener's thread, and the database work then runs on the computation
     * scheduler.
     */
    private fun onMessage(message: String) {
        L.d(TAG, "Got new message $message")
        val parsed = GSON.fromJson(message, ChatMessageDbo::class.java)
        addNewMessageToRoom(parsed)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe({ L.d(TAG, "Message ${parsed.id} processed") }, { it.printStackTrace() })
    }

    /**
     * Any attach triggers a full room refresh through RoomsUpdatedEvent, and the payload is only
     * logged.
     */
    private fun onRoomAttached(it: String) {
        L.d(TAG, "RoomAttached: $it")
        EventBus.getDefault().post(RoomsUpdatedEvent())
        L.w(TAG, "^^SERVER BUG, PERFORMING FULL UPDATE^^")
    }

    private fun onTyping(it: String) {
        L.d(TAG, "Typing = $it")
        val typingEventModel = GSON.fromJson(it, UserStartTypingEvent::class.java)
        EventBus.getDefault().post(typingEventModel)
    }

    private fun onStopTyping(it: String) {
        L.d(TAG, "stopTyping = $it")
        val typingEventModel = GSON.fromJson(it, UserStopTypingEvent::class.java)
        EventBus.getDefault().post(typingEventModel)
    }

    /**
     * Creating the socket here also registers every listener, so the later connect runs onJoin and
     * its resend of unsent messages.
     */
    private fun sendMessage(message: ChatMessageDbo) {
        // a socket that is not connected keeps the message and sends it once it connects again
        if (mSocket == null) {
            initSocket()
        }
        val messageModel = SendMessage(message)
        L.d(TAG, GSON.toJson(messageModel))
        mSocket?.emit(SocketAction.SEND_MESSAGE, GSON.toJson(messageModel), Ack {
            L.d(TAG, "SendMessageAck: ${it.firstOrNull()}")
        })
    }

    /**
     * Empty ids are ignored. all=true also asks for deletion on the opponent's side. No ack is
     * requested.
     */
    private fun deleteMessage(messageId: String, all: Boolean = false) {
        if (messageId.isEmpty()) return
        val deleteRequest = DeleteMessageRequest(
                message_id = messageId,
                deleteForOpponent = all
        )
        val json = GSON.toJson(deleteRequest)
        L.d(TAG, json)
        mSocket?.emit(SocketAction.DELETE_MESSAGE, json)
    }

    private fun markAsReadByTs(roomId: String, ts: Long) {
        messageRepository.setStatusForRoom(roomId, MessageStatus.STATUS_READ)
        // The request timestamp is ts plus 10000; for example, ts = 1000 gives 11000.
        val model = MarkMessagesByTsRequest(
                room_id = roomId,
                status = MessageStatus.STATUS_READ,
                timestamp = ts + 10000
        )
        val message = GSON.toJson(model)
        L.d(TAG, "MarkAsReadByTs: $message")
        mSocket?.emit(SocketAction.SET_MESSAGES_STATUS_BY_TS, message)
    }

    /**
     * Local statuses are set one id at a time, and then a single request lists all ids. An empty
     * list still sends a request with no ids.
     */
    private fun markMessages(msgs: List<ChatMessageDbo>, status: String) {
        msgs.forEach {
            messageRepository.setStatus(it.id, status)
        }
        val model = MarkMessagesRequest(
                status = status,
                messages = msgs.map { it.id }
        )
        val message = GSON.toJson(model)
        L.d(TAG, "MarkAs $status: $message")
        mSocket?.emit(SocketAction.SET_MESSAGES_STATUS_BY_ID, message)
    }

    /**
     * Called after a new message is stored, with that single stored copy.
     */
    private fun markAsDelivered(msg: List<ChatMessageDbo>) {
        markMessages(msg, MessageStatus.STATUS_DELIVERED)
    }

    private fun markAsRead(msg: List<ChatMessageDbo>) {
        markMessages(msg, MessageStatus.STATUS_READ)
    }

    /**
     * The caller's event model is serialized unchanged; the ack is only logged.
     */
    private fun sendTyping(model: SendStartTypingEvent) {
        val json = GSON.toJson(model)
        L.d(TAG, "send is typing")
        mSocket?.emit(SocketAction.TYPING, json, Ack { L.d(TAG, "TypingAck: ${it.firstOrNull()}") })
    }

    private fun sendStopTyping(model: SendStopTypingEvent) {
        val json = GSON.toJson(model)
        L.d(TAG, "send stopped typing")
        mSocket?.emit(SocketAction.STOP_TYPING, json, Ack { L.d(TAG, "StopTypingAck: ${it.firstOrNull()}") })
    }

    private fun updateRoom(model: UpdateRoomEvent) {
        L.d(TAG, "updating room ${model.room_id}, set users to ${model.users.joinToString(transform = { it.toString() })}")
        // Every update is sent with this same request_id, whatever the caller set.
        model.request_id = "123"
        val json = GSON.toJson(model)
        mSocket?.emit(SocketAction.UPDATE_ROOM, json, Ack { L.d(TAG, "UpdateRoomAck: ${it.firstOrNull()}") })
    }

    /**
     * ASYNC subscribers run on EventBus's background pool, so these handlers can run at the same
     * time as each other and as socket callbacks.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onUpdateRoomEvent(event: UpdateRoomEvent) {
        L.d(TAG, "Got ebus event - updateRoom")
        updateRoom(event)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMarkAsReadEvent(event: MarkMessagesAsReadEvent) {
        L.d(TAG, "Got ebus event - markAsRead")
        markAsRead(event.message)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMarkMessagesAsReadByNowEvent(event: MarkMessagesAsReadByNowEvent) {
        L.d(TAG, "Got ebus event - markAsReadByTs. Time: ${event.time}")
        markAsReadByTs(event.roomId, event.time)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onSendStartTyping(event: SendStartTypingEvent) {
        sendTyping(event)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onSendStopTyping(event: SendStopTypingEvent) {
        sendStopTyping(event)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessageDeleteRequest(event: MessageDeleteRequestEvent) {
        deleteMessage(event.messageId, event.all)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onSendMessage(event: SendMessageEvent) {
        // Removing the sticky copy after sending keeps the next join ack from sending it again.
        sendMessage(event.message)
        EventBus.getDefault().removeStickyEvent(event)
    }


    private fun scheduleDestroy() {
        // Any start command removes this callback before it runs.
        handler.postDelayed(haltRunnable, DELAY_HALT)
    }

    /**
     * Returns the binder so clients in the same process can reach the instance directly.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return mBinder
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onNoSubscribers(event: NoSubscriberEvent) {

    }

    /**
     * Exposes the outer service instance to bound clients.
     */
    inner class LocalBinder : Binder() {
        val service: ChatService
            get() = this@ChatService
    }

    companion object {
        const val TAG = "ChatService"
        const val EXTRA_SOCKET_DATA = "socket_data_extra"

        private const val ACTION_START_SERVICE = "socket_service::action::start_service"
        private const val ACTION_STOP_SERVICE = "socket_service::action::stop_service"
        /**
         * Gap in milliseconds between halt checks.
         */
        private const val DELAY_HALT = 100L
        /**
         * Alarm delay in milliseconds for a start that arrived during shutdown.
         */
        private const val DELAY_SCHEDULED_RESTART = 2500L
        private const val EXTRA_START_ID = "socket_service::extra::start_id"
        private const val DELAY_PING = 30000L
        private const val DELAY_PONG = DELAY_PING * 10
        private const val EVENT_CREATE_ROOM = "chat__create_room"
        private const val EVENT_NEW_IMAGE = "chat__new_image"


        /**
         * Every start intent, including the alarm restart, is built here with the start action and
         * the given id.
         */
        private fun Context.getStartIntent(startId: String?): Intent {
            return intentFor<ChatService>().apply {
                action = ACTION_START_SERVICE
                putExtra(EXTRA_START_ID, startId)
            }
        }

        // The start id is returned so that a later stop call can pass it back
        // and the service can tell whether a more recent start request has come.
        fun start(context: Context): String {
            // A fresh id for each call, so the newest start always wins over earlier stops.
            val startId = UUID.randomUUID().toString()
            context.startService(context.getStartIntent(startId))
            return startId
        }

        private fun scheduleRestart(context: Context, currentStartId: String?) {
            L.w(TAG, "Scheduling restart")
            // Request code 1338 with FLAG_CANCEL_CURRENT replaces any earlier pending restart, so
            // only the latest scheduled id fires. RTC_WAKEUP wakes the device for it.
            val pending = PendingIntent.getService(context, 1338, context.getStartIntent(currentStartId), PendingIntent.FLAG_CANCEL_CURRENT)
            context.getAlarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY_SCHEDULED_RESTART, pending)
        }

        /**
         * Sent through startService; the service acts on it only when startId equals the newest
         * start id.
         */
        fun stop(context: Context, startId: String) {
            val intent = context.intentFor<ChatService>()
            intent.action = ACTION_STOP_SERVICE
            intent.putExtra(EXTRA_START_ID, startId)
            context.startService(intent)
        }

    }
}
