/*
 * JSON-RPC 2.0 client of the app's own server: every request class in network/requests is posted
 * as it is to <server>/api/rpc and the answer is read into its response class. The avatar upload
 * and the selling record are plain REST calls on the same base.
 */
package network

import com.melrodor.network.response.SimpleBaseResponse
import com.melrodor.network.response.UpdateAvatarResponse
import com.zaldavio.kutility.network.ServerSetting
import com.zaldavio.kutility.network.ServiceGenerator
import io.reactivex.Single
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import models.ClientInfo
import models.NewPasswordModel
import network.requests.AddContactRequest
import network.requests.AddPaymentRequest
import network.requests.B2CNewLeadParams
import network.requests.BalanceRequest
import network.requests.ConfirmCodeRequest
import network.requests.DeleteContactRequest
import network.requests.FindOrganizationsRequest
import network.requests.GetCallPriceRequest
import network.requests.GetContactListRequest
import network.requests.NewFeedRequest
import network.requests.NewLeadRequest
import network.requests.RegisterClientNotification
import network.requests.SetNewPasswordRequest
import network.requests.SignInRequest
import network.requests.SyncContactsRequest
import network.requests.UpdateProfileNameRequest
import network.responses.AddContactResponse
import network.responses.AddPaymentResponse
import network.responses.BalanceResponse
import network.responses.CompanyResponse
import network.responses.DeleteContactResponse
import network.responses.GetCallPriceResponse
import network.responses.GetContactListResponse
import network.responses.NewLeadResponse
import network.responses.SendConfirmCodeResponse
import network.responses.SetNewPasswordResponse
import network.responses.SignInResponse
import network.responses.SyncContactsResponse
import network.responses.UpdateProfileResponse
import network.responses.base.BaseB2CResponse
import network.responses.base.IdData
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Each public method builds its request from plain arguments and returns Retrofit's Single as it
 * is, except findCompanies and newLead, which unwrap result.data. Nothing here subscribes, so no
 * request is sent until the caller subscribes.
 */
object NetApiClient {

    /**
     * Fixes the type argument so that the answer's result data is read as a list of
     * CompanyResponse. It stays private because findCompanies hands out only that list.
     */
    private class CompaniesResponse : BaseB2CResponse<List<CompanyResponse>>()

    /**
     * Requests are typed Any so that Gson writes each one by its own class.
     */
    private interface RpcApi {
        /**
         * Every RPC method posts to the same path, so the server can tell the calls apart only by
         * the body each request class turns into. The declared return type only decides which
         * response class that body is read into.
         */
        @POST("rpc") fun signIn(@Body request: Any): Single<SignInResponse>
        @POST("rpc") fun getBalance(@Body request: Any): Single<BalanceResponse>
        @POST("rpc") fun getContactList(@Body request: Any): Single<GetContactListResponse>
        @POST("rpc") fun addContact(@Body request: Any): Single<AddContactResponse>
        @POST("rpc") fun deleteContact(@Body request: Any): Single<DeleteContactResponse>
        @POST("rpc") fun getCallPrice(@Body request: Any): Single<GetCallPriceResponse>
        @POST("rpc") fun addPayment(@Body request: Any): Single<AddPaymentResponse>
        @POST("rpc") fun syncContacts(@Body request: Any): Single<SyncContactsResponse>
        @POST("rpc") fun updateProfile(@Body request: Any): Single<UpdateProfileResponse>
        @POST("rpc") fun registerClientNotification(@Body request: Any): Single<SimpleBaseResponse>
        @POST("rpc") fun findCompanies(@Body request: Any): Single<CompaniesResponse>
        @POST("rpc") fun newLead(@Body request: Any): Single<NewLeadResponse>
        @POST("rpc") fun sendConfirmCode(@Body request: Any): Single<SendConfirmCodeResponse>
        @POST("rpc") fun setNewPassword(@Body request: Any): Single<SetNewPasswordResponse>
        /**
         * Unlike the RPC calls, this body is typed NewFeedRequest and goes to its own path.
         */
        @POST("selling") fun createSelling(@Body request: NewFeedRequest): Single<SimpleBaseResponse>
        /**
         * A multipart form with a text part named client_id and one file part; updateAvatar below
         * builds both parts.
         */
        @Multipart @POST("avatar") fun updateAvatar(@Part("client_id") clientId: RequestBody,
                                                    @Part file: MultipartBody.Part): Single<UpdateAvatarResponse>
    }

    /**
     * Built once on first use rather than when the object loads, against the base URL that
     * ServerSetting.rewrite returns; "rpc", "selling" and "avatar" are resolved relative to it.
     * Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val api: RpcApi by lazy {
        ServiceGenerator(ServerSetting.rewrite("http://203.0.113.10:5000/api/")).createService(RpcApi::class.java)
    }

    fun signIn(login: String, pass: String) = api.signIn(SignInRequest(login, pass))

    fun getBalance(clientId: String) = api.getBalance(BalanceRequest(clientId))

    fun getContactList(clientId: String) = api.getContactList(GetContactListRequest(clientId))

    fun addContact(request: AddContactRequest) = api.addContact(request)

    fun deleteContact(contactId: Int) = api.deleteContact(DeleteContactRequest(contactId))

    fun getCallPrice(clientId: String, phone: String) = api.getCallPrice(GetCallPriceRequest(clientId, phone))

    fun addPayment(clientId: String) = api.addPayment(AddPaymentRequest(clientId))

    fun syncContacts(phones: List<String>) = api.syncContacts(SyncContactsRequest(phones))

    fun updateProfile(clientId: String, user: ClientInfo) = api.updateProfile(UpdateProfileNameRequest(clientId, user))

    fun registerClientNotification(clientId: String, token: String, udid: String, hwid: String) =
            api.registerClientNotification(RegisterClientNotification(clientId, token, udid, hwid))

    /**
     * A missing result or missing data becomes an empty list, so the Single succeeds in that case
     * too. errorData is not checked here, unlike in fetchErrorIfOccurred.
     */
    fun findCompanies(search: String): Single<List<CompanyResponse>> =
            api.findCompanies(FindOrganizationsRequest(search)).map { it.result?.data ?: emptyList() }

    /**
     * The lead carries the default values of B2CNewLeadParams.
     */
    fun newLead(): Single<IdData> {
        val params = B2CNewLeadParams()
        // Only the params' first name, last name and phone are sent. A missing result or data maps
        // to an empty IdData() instead of a failed Single.
        return api.newLead(NewLeadRequest(params.firstName, params.lastName, params.phone))
                .map { it.result?.data ?: IdData() }
    }

    fun sendConfirmCode(login: String) = api.sendConfirmCode(ConfirmCodeRequest(login))

    /**
     * The three values are copied into a fresh NewPasswordModel, which the request wraps; the code
     * is expected to be the one sendConfirmCode had sent to this login.
     */
    fun setNewPassword(login: String, newPassword: String, code: String) = api.setNewPassword(SetNewPasswordRequest(
            NewPasswordModel().also { it.login = login; it.newPass = newPassword; it.code = code }))

    /**
     * The first field goes out as an empty string and the date is today's in the device's default
     * time zone. Locale.US keeps the digits ASCII whatever the device language, giving a
     * four-digit year, a two-digit month and a two-digit day joined by hyphens.
     */
    fun createSelling(name: String, price: Float) = api.createSelling(
            NewFeedRequest("", name, price, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())))

    fun updateAvatar(clientId: String, file: File) = api.updateAvatar(
            RequestBody.create(MediaType.parse("text/plain"), clientId),
            MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/*"), file)))
}
