/*
 * Builds the network stack: an OkHttpClient carrying the stored user token, a ServiceGenerator
 * bound to the API base URL, and the AppApi service created from it. None of these providers is
 * scoped, so each injection reads storage.userToken again at that moment.
 */
package com.app.melrodor.di

import com.zaldavio.kutility.network.ServerSetting
import com.zaldavio.kutility.network.ServiceGenerator
import com.zaldavio.kutility.network.AuthorizedHttpClient
import dagger.Module
import dagger.Provides
import network.AppApi
import okhttp3.OkHttpClient
import storage.PreferenceStorage

@Module
class ApiModule {

    @Provides
    fun provideOkHttpClient(storage: PreferenceStorage): OkHttpClient {
        return AuthorizedHttpClient.getOkHttpClient(storage.userToken)
    }

    @Provides
    fun provideServiceGenerator(client:OkHttpClient, storage: PreferenceStorage): ServiceGenerator {
        return ServiceGenerator(ServerSetting.rewrite("http://203.0.113.10:5000/api/"), storage.userToken, client)
    }

    @Provides
    fun provideAppApi(serviceGenerator: ServiceGenerator): AppApi {
        return serviceGenerator.createService(AppApi::class.java)
    }

}
