/*
 * Builds Retrofit service proxies for one base URL. They use Gson with a yyyy-MM-dd date format
 * and RxJava2 call adapters whose calls subscribe on the io scheduler. The builder is configured
 * once in init, and each createService call attaches the HTTP client and builds a fresh Retrofit
 * instance.
 */
package com.zaldavio.kutility.network

import com.zaldavio.kutility.log.L
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The default client is built from AuthorizedHttpClient with the optional token only when no
 * client argument is passed.
 */
class ServiceGenerator(endpoint:String, token: String? = null,
                       private val client: OkHttpClient = AuthorizedHttpClient.getOkHttpClient(token)) {
    private val interceptor = HttpLoggingInterceptor()
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd").create()
    private val retrofit: Retrofit.Builder


    init {
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        L.d("ServiceGenerator","${this.javaClass.simpleName} Endpoint current = $endpoint")
        // Stored as a builder rather than a built Retrofit, so the client is attached later in
        // createService.
        retrofit = Retrofit.Builder().baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
    }

    fun <S> createService(serviceClass: Class<S>): S {
        // Every call builds a new Retrofit from the shared builder, but all of them share the one
        // OkHttpClient held by this instance.
        return retrofit.client(client).build().create<S>(serviceClass)
    }
}
