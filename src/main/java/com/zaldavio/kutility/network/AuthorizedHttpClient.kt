package com.zaldavio.kutility.network

import okhttp3.OkHttpClient

/**
 * OkHttp client that checks certificates and host names as the platform does and, when a token is
 * given, sends it with every request as "Authorization: Bearer <token>".
 */
object AuthorizedHttpClient {

    fun getOkHttpClient(token: String?): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request()
                    chain.proceed(if (token.isNullOrEmpty()) request
                    else request.newBuilder().header("Authorization", "Bearer $token").build())
                }
                .build()
    }
}
