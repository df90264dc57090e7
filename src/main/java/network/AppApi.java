/*
 * REST calls to the app's own server under <server>/api/. The user is taken from the token that
 * AuthorizedHttpClient sends as "Authorization: Bearer <token>" where no client id is passed.
 */
package network;

import chapters.history.CallHistoryModel;

import com.melrodor.network.response.SimpleBaseResponse;

import io.reactivex.Single;

import java.util.List;

import models.UserInfo;

import network.responses.base.LoginResponse;
import network.responses.base.RegistrationResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppApi {

    /**
     * Creates the account for the phone if it is new and has a confirmation code sent to it.
     */
    @FormUrlEncoded
    @POST("register")
    Single<RegistrationResponse> register(@Field("phone") String phone, @Field("tariff") String tariff);

    /**
     * Checks the confirmation code; a wrong code is answered with HTTP 400.
     */
    @FormUrlEncoded
    @POST("login")
    Single<LoginResponse> login(@Field("phone") String phone, @Field("code") String code);

    @GET("users/{clientId}")
    Single<UserInfo> getUserInfo(@Path("clientId") String clientId);

    @GET("me")
    Single<UserInfo> getMyInfo();

    @GET("calls")
    Single<List<CallHistoryModel>> callHistory(@Query("client_id") String clientId, @Query("limit") int limit);

    @DELETE("calls/{callId}")
    Single<SimpleBaseResponse> hideCall(@Path("callId") int callId);

    @DELETE("calls")
    Single<SimpleBaseResponse> hideCalls();

    @GET("bonus")
    Single<Float> getBonus();

    @GET("bonus/increment")
    Single<Float> getBonusIncrement();

    @POST("bonus")
    Single<Float> addBonus();
}
