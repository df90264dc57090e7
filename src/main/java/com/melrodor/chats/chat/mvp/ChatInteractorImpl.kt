/*
 * Runs chat operations as RxJava Singles over ChatApiClient, the message and room repositories and
 * a message factory. Sending always follows one path: upload any media, build a ChatMessageDbo
 * with the factory, then pass it to sendMessage. sendMessage stores it, passes it on for delivery
 * and maps it to a view model. Server reads go through fetchErrorIfOccurred before use. Local
 * reads come straight from the repository. The factory and the translator client are built lazily
 * once per instance and shared by all calls.
 */
package com.melrodor.chats.chat.mvp

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.melrodor.chat.R
import com.melrodor.chats.chat.model.ChatMessageViewModel
import com.melrodor.chats.rooms.mvp.models.MessageStatus
import com.melrodor.chats.translator.domain.TranslatorRepositoryImpl
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.RoomDbo
import com.melrodor.network.ChatApiClient
import com.melrodor.network.TranslatorApi
import com.melrodor.network.fetchErrorIfOccurred
import com.melrodor.network.response.FileModelResponse
import com.melrodor.repository.MessageRepository
import com.melrodor.repository.RoomRepository
import com.melrodor.utils.UiUtils
import com.zaldavio.kutility.network.ServerSetting
import com.zaldavio.kutility.network.ServiceGenerator
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.util.concurrent.Callable

class ChatInteractorImpl(
        private val messageRepository: MessageRepository,
        private val roomRepository: RoomRepository,
        private val context: Context
) : ChatInteractor {

    /**
     * The object is passed as the lazy initializer, so one ChatMessageFactoryImpl is made on first
     * use. Kotlin's default lazy mode keeps it to one even across threads.
     */
    private val messageFactory by lazy(CreateChatMessageFactory)

    /**
     * Built only when translateMessage first needs it. The base address goes through
     * ServerSetting.rewrite before ServiceGenerator creates the service.
     */
    private val translatorApi: TranslatorApi by lazy {
        ServiceGenerator(ServerSetting.rewrite("https://translation.googleapis.com/language/translate/"))
                .createService(TranslatorApi::class.java)
    }

    /**
     * Messages newer than tsFrom are fetched from the server and stored before they are shown,
     * newest first.
     */
    override fun getNewMessages(roomId: String, tsFrom: Long): Single<List<ChatMessageViewModel>> =
            ChatApiClient.getChatHistory(roomId, tsFrom)
                    .flatMap { fetchErrorIfOccurred(it) }
                    .flatMap { messageRepository.insert(it) }
                    .map(SortMessagesNewestFirst)
                    .map(NewMessagesToViewModels)

    /**
     * Reads only the local store; nothing is fetched from the server here.
     */
    override fun getMessagesForRoom(roomId: String): Single<List<ChatMessageViewModel>> =
            messageRepository.getByRoom(roomId).map(RoomMessagesToViewModels)

    /**
     * concatMapSingle uploads one file at a time in list order, so the pairs keep the order of
     * files. collect starts a new list for each subscription. A failed upload fails the whole
     * send. An empty files list yields an image message with no attachments.
     */
    override fun sendImages(files: List<String>, text: String, roomId: String): Single<ChatMessageViewModel> =
            Observable.fromIterable(files)
                    .concatMapSingle { uploadImage(File(it)) }
                    .filter(AcceptAnyUpload)
                    .collect(Callable { mutableListOf<Pair<String, String>>() }, CollectImageUrlPairs)
                    .map { messageFactory.createImageMessage(text, it, roomId) }
                    .flatMap { sendMessage(it) }

    /**
     * Asks from time 0 and, unlike getNewMessages, returns the server's messages without storing
     * them.
     */
    override fun getChatHistory(roomId: String): Single<List<ChatMessageDbo>> =
            ChatApiClient.getChatHistory(roomId, 0).flatMap { fetchErrorIfOccurred(it) }

    override fun getImageMessages(roomId: String): Single<List<ChatMessageViewModel>> =
            messageRepository.getImageMessages(roomId).map(ImageMessagesToViewModels)

    override fun sendTextMessage(text: String, roomId: String): Single<ChatMessageViewModel> =
            sendMessage(messageFactory.createTextMessage(text, roomId))

    override fun uploadImage(file: File): Single<FileModelResponse> =
            ChatApiClient.uploadImage(file).map(UploadedImageAsIs)

    /**
     * The stored message is handed to ChatService as a sticky SendMessageEvent.
     */
    override fun sendMessage(message: ChatMessageDbo): Single<ChatMessageViewModel> =
            messageRepository.insert(message)
                    .doOnSuccess(PostStoredMessageForSending)
                    .map(SentMessageToViewModel)

    /**
     * Works on the local repository only; the Int is whatever its delete reports.
     */
    override fun deleteMessage(messageId: String, all: Boolean): Single<Int> =
            messageRepository.delete(messageId)

    /**
     * The upload finishes before the message is built. A null orig from the response becomes an
     * empty url in the attachment.
     */
    override fun sendFile(context: Context, file: File, roomId: String): Single<ChatMessageViewModel> =
            uploadFile(file)
                    .map { messageFactory.createFileMessage("", it.orig ?: "", roomId) }
                    .flatMap { sendMessage(it) }

    override fun sendSticker(stickerId: String, roomId: String): Single<ChatMessageViewModel> =
            sendMessage(messageFactory.createStickerMessage("", stickerId, roomId))

    /**
     * Rooms whose users are null are dropped first, so the renaming step only sees rooms that list
     * users. clientId must be this user's id, or a private room is named after the wrong person.
     */
    override fun getRooms(clientId: String): Single<List<RoomDbo>> =
            ChatApiClient.getRooms(clientId)
                    .flatMap(UnwrapRoomsResponse)
                    .map(KeepRoomsWithUsers)
                    .map(NamePrivateRoomsByOpponent(clientId))

    /**
     * The map picture address is built locally without a network call, and the message is stored
     * only after that.
     */
    override fun sendLocation(location: LatLng, roomId: String): Single<ChatMessageViewModel> =
            getGoogleMapImage(location.latitude, location.longitude)
                    .map { messageFactory.createLocationMessage("", it, location, roomId) }
                    .flatMap { sendMessage(it) }

    /**
     * Address of a static map picture of the point.
     */
    override fun getGoogleMapImage(latitude: Double, longitude: Double): Single<String> =
            Single.just("https://maps.googleapis.com/maps/api/staticmap?center=$latitude,$longitude" +
                    "&zoom=15&size=400x200&markers=$latitude,$longitude&key=${context.getString(R.string.google_api_key)}")

    /**
     * As with files, a null orig becomes an empty audio url.
     */
    override fun sendAudio(audio: File, roomId: String): Single<ChatMessageViewModel> =
            uploadAudio(audio)
                    .map { messageFactory.createAudioMessage(it.orig ?: "", roomId) }
                    .flatMap { sendMessage(it) }

    override fun uploadAudio(file: File): Single<FileModelResponse> =
            ChatApiClient.uploadAudio(file).map(UploadedAudioAsIs)

    override fun uploadFile(file: File): Single<FileModelResponse> =
            ChatApiClient.uploadFile(file).map(UploadedFileAsIs)

    /**
     * The video and its thumbnail picture are uploaded together; without a thumbnail the message
     * gets an empty one.
     */
    override fun sendVideo(context: Context, video: File, roomId: String): Single<ChatMessageViewModel> {
        // This may be null, for example when no frame can be taken from the video.
        val thumbnail = UiUtils.getVideoThumbnail(context, video.absolutePath)
        // Without a thumbnail path an empty FileModelResponse is used, so zip still has two
        // sources and the video is still sent.
        val thumbnailUpload = if (thumbnail != null) uploadImage(File(thumbnail)) else Single.just(FileModelResponse())
        // zip waits for both uploads, and either failing fails the send. The combined pair's first
        // goes in as the video url and its second as the thumbnail.
        return Single.zip(uploadFile(video), thumbnailUpload, PairVideoAndThumbnailUrls)
                .map { messageFactory.createVideoMessage("", it.first, it.second, roomId) }
                .flatMap { sendMessage(it) }
    }

    override fun markRead(message: ChatMessageDbo) {
        // Sends the room id, the READ status and the message's creation time. The subscription is
        // not kept, so the call cannot be cancelled, and both outcomes are ignored.
        ChatApiClient.setRoomMessagesStatus(message.roomId, MessageStatus.STATUS_READ, message.createdAt)
                .subscribe(IgnoreMarkReadResult, IgnoreMarkReadError)
    }

    /**
     * A null id is looked up as an empty string. Each call makes a new TranslatorRepositoryImpl
     * but reuses the one lazily built translatorApi.
     */
    override fun translateMessage(context: Context, messageId: String?, languageCode: String): Single<ChatMessageViewModel> =
            messageRepository.get(messageId ?: "")
                    .flatMap(TranslateStoredMessage(TranslatorRepositoryImpl(translatorApi, context), languageCode))
                    .map(TranslatedMessageToViewModel)

    /**
     * The server response is unwrapped into a plain list of user ids by UnwrapOnlineResponse.
     */
    override fun getOnline(users: List<String>): Single<List<String>> =
            ChatApiClient.getOnline(users).flatMap(UnwrapOnlineResponse)
}
