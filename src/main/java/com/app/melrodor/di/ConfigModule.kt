/*
 * Wires the implementations behind the chat library's interfaces and combines them into one Config
 * object. Each provider is a singleton, so the listeners and repositories handed to Config are the
 * same instances that any other injection site receives. The Context comes from ApplicationModule
 * and AppApi from ApiModule.
 */
package com.app.melrodor.di

import android.content.Context
import chapters.home.chatlisteners.B2BEventListenerImpl
import chapters.home.chatlisteners.CallListenerImpl
import chapters.home.chatlisteners.ChatActivityListenerImpl
import chapters.home.chatlisteners.UserInfoRepositoryImpl
import com.app.melrodor.data.ClientInfoRepositoryImpl
import com.melrodor.base.B2BEventListener
import com.melrodor.base.CallListener
import com.melrodor.base.ChatActivityListener
import com.melrodor.base.Config
import com.melrodor.client.ClientInfoRepository
import com.melrodor.client.UserInfoRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import network.AppApi

@Module
class ConfigModule {

    @Provides
    @Singleton
    fun provideB2BEventListener(context: Context): B2BEventListener {
        return B2BEventListenerImpl(context)
    }

    @Provides
    @Singleton
    fun provideUserInfoRepository(appApi: AppApi): UserInfoRepository {
        return UserInfoRepositoryImpl(appApi)
    }

    @Provides
    @Singleton
    fun provideCallListener(context: Context): CallListener {
        return CallListenerImpl(context)
    }

    @Provides
    @Singleton
    fun provideChatActivityListener(): ChatActivityListener {
        // Built with a plain constructor call, so Dagger performs no field injection on this
        // instance here.
        return ChatActivityListenerImpl()
    }

    @Provides
    @Singleton
    fun provideClientIdRepository(context: Context): ClientInfoRepository {
        return ClientInfoRepositoryImpl(context)
    }

    /**
     * Dagger resolves all six arguments from ApplicationModule and the providers above before this
     * runs. The named arguments keep each one matched to its Config parameter.
     */
    @Provides
    @Singleton
    fun provideConfig(context: Context, clientInfo: ClientInfoRepository,  userInfoRepository: UserInfoRepository, activityListener: ChatActivityListener, callListener: CallListener, b2BEventListener: B2BEventListener): Config {
        return Config(
            context = context,
            clientInfoRepository = clientInfo,
            userInfoRepository = userInfoRepository,
            activityListener = activityListener,
            callListener = callListener,
            b2BEventListener = b2BEventListener)
    }
}
