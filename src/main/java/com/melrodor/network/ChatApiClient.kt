/*
 * REST client of the chat server (BuildConfig.CHAT_ENDPOINT): rooms, history, read status,
 * presence, push token and uploads. Calls made on behalf of the signed-in user send its client id
 * from Config.
 */
package com.melrodor.network

import com.melrodor.base.Config
import com.melrodor.chat.BuildConfig
import com.melrodor.chats.rooms.mvp.models.CreateRoomModel
import com.melrodor.db.ChatUser
import com.melrodor.db.messages.ChatMessageDbo
import com.melrodor.db.rooms.RoomDbo
import com.melrodor.network.requests.GetOnlineRequestBody
import com.melrodor.network.requests.SetMessagesStatusRequest
import com.melrodor.network.response.CreateRoomResponse
import com.melrodor.network.response.FileModelResponse
import com.melrodor.network.response.GetChatHistoryResponse
import com.melrodor.network.response.GetOnlineResponse
import com.melrodor.network.response.GetRoomsResponse
import com.melrodor.network.response.RESTBaseResponse
import com.melrodor.network.response.SimpleBaseResponse
import com.melrodor.network.response.UserLastOnline
import com.melrodor.network.response.UserLastOnlineResponse
import com.zaldavio.kutility.network.ServiceGenerator
import io.reactivex.Single
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

object ChatApiClient {

    /**
     * Retrofit interface whose paths are resolved against the chat endpoint; only this object
     * calls it.
     */
    private interface ChatApi {
        @FormUrlEncoded
        @POST("chat/push")
        fun sendPush(@Field("token") token: String, @Field("client_id") clientId: String): Single<RESTBaseResponse<String>>

        @GET("chat/rooms")
        fun getRooms(@Query("user_id") clientId: String): Single<GetRoomsResponse>

        @POST("chat/rooms")
        fun createRoom(@Query("request_id") requestId: String, @Query("owner") owner: String,
                       @Body room: CreateRoomModel): Single<CreateRoomResponse>

        @DELETE("chat/rooms/{roomId}")
        fun deleteRoom(@Path("roomId") roomId: String, @Query("user_id") userId: String): Single<SimpleBaseResponse>

        @GET("chat/rooms/{roomId}/messages")
        fun getChatHistory(@Path("roomId") roomId: String, @Query("from") tsFrom: Long,
                           @Query("user_id") userId: String): Single<GetChatHistoryResponse>

        @GET("chat/rooms/{roomId}/images")
        fun getImageMessages(@Path("roomId") roomId: String, @Query("user_id") userId: String): Single<GetChatHistoryResponse>

        @POST("chat/rooms/{roomId}/status")
        fun setRoomMessagesStatus(@Path("roomId") roomId: String, @Query("user_id") userId: String,
                                  @Body request: SetMessagesStatusRequest): Single<SimpleBaseResponse>

        @POST("chat/online")
        fun getOnline(@Body request: GetOnlineRequestBody): Single<GetOnlineResponse>

        @GET("chat/users/{userId}/online")
        fun getLastOnline(@Path("userId") userId: String): Single<UserLastOnlineResponse>

        @Multipart
        @POST("chat/upload/{kind}")
        fun upload(@Path("kind") kind: String, @Part file: MultipartBody.Part): Single<FileModelResponse>
    }

    /**
     * The Retrofit service is built on the first call that needs it and then reused.
     */
    private val api: ChatApi by lazy {
        ServiceGenerator(BuildConfig.CHAT_ENDPOINT).createService(ChatApi::class.java)
    }

    fun sendPush(token: String, clientId: String) = api.sendPush(token, clientId)

    /**
     * The given id is sent as user_id, not the id stored in Config.
     */
    fun getRooms(clientId: String) = api.getRooms(clientId)

    /**
     * The server adds the signed-in user as owner and answers with the room's member ids.
     */
    fun createRoom(roomId: String, users: List<String>, name: String, type: String): Single<RoomDbo> =
            api.createRoom(roomId, Config.instance.clientId, CreateRoomModel(name, users, type))
                    .map {
                        // Null fields in the response fall back to the request: a missing room id
                        // or name reuses the one passed in, and a missing owner becomes "".
                        // Members get only their ids, the last message is null and the image is
                        // "".
                        RoomDbo(it.roomId ?: roomId, null, it.users.map { id -> ChatUser(id, null, null, "", null, null) },
                                it.owner ?: "", it.roomName ?: name, it.type, "")
                    }

    /**
     * The parameter order is swapped for the interface: roomId goes into the path and userId into
     * the user_id query.
     */
    fun deleteRoom(userId: String, roomId: String) = api.deleteRoom(roomId, userId)

    /**
     * tsFrom is sent as the from query parameter alongside the signed-in client id.
     */
    fun getChatHistory(roomId: String, tsFrom: Long) = api.getChatHistory(roomId, tsFrom, Config.instance.clientId)

    fun getImageMessages(roomId: String): Single<List<ChatMessageDbo>> =
            api.getImageMessages(roomId, Config.instance.clientId).flatMap { fetchErrorIfOccurred(it) }

    /**
     * success equal to 1 maps to true, and any other value to false. For example, a response with
     * success 0 gives false.
     */
    fun setRoomMessagesStatus(roomId: String, status: String, ts: Long): Single<Boolean> =
            api.setRoomMessagesStatus(roomId, Config.instance.clientId, SetMessagesStatusRequest(status, ts))
                    .map { it.success == 1 }

    /**
     * Sends only the listed user ids in the body; no client id is added.
     */
    fun getOnline(users: List<String>) = api.getOnline(GetOnlineRequestBody(users))

    fun getLastOnline(userId: String): Single<List<UserLastOnline>> =
            api.getLastOnline(userId).flatMap { fetchErrorIfOccurred(it) }

    fun uploadImage(file: File) = upload("image", file)

    fun uploadAudio(file: File) = upload("audio", file)

    fun uploadFile(file: File) = upload("file", file)

    /**
     * kind picks the path, so uploadAudio(f) posts to chat/upload/audio. Every kind sends the part
     * named file with the file's own name and an application/octet-stream content type.
     */
    private fun upload(kind: String, file: File) = api.upload(kind, MultipartBody.Part.createFormData("file", file.name,
            RequestBody.create(MediaType.parse("application/octet-stream"), file)))
}
