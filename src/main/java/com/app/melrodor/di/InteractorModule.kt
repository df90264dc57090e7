/*
 * Provides the dialer interactor backed by AppApi; it is unscoped, so each injection gets a new
 * DialerInteractorImpl.
 */
package com.app.melrodor.di

import chapters.home.mvp.model.DialerInteractor
import chapters.home.mvp.model.DialerInteractorImpl
import dagger.Module
import dagger.Provides
import network.AppApi

@Module
class InteractorModule {

    @Provides
    fun provideDialerInteractor(appApi: AppApi): DialerInteractor {
        return DialerInteractorImpl(appApi = appApi)
    }
}
