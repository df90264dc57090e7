package com.zaldavio.kutility.network

import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * OkHttp client that accepts any certificate and host name and, when a token is given, sends it
 * with every request as "Authorization: Bearer <token>".
 */
object UNsafeHTTPGetter {

    fun getUnsafeOkHttpClient(token: String?): OkHttpClient {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustAll), SecureRandom())
        return OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustAll)
                .hostnameVerifier { _, _ -> true }
                .addInterceptor { chain ->
                    val request = chain.request()
                    chain.proceed(if (token.isNullOrEmpty()) request
                    else request.newBuilder().header("Authorization", "Bearer $token").build())
                }
                .build()
    }
}
