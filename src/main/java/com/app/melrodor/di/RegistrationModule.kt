/*
 * Provides the registration and code-validation interactors, both built on AppApi; registration is
 * also given the application Context. Neither is scoped, so each injection site receives its own
 * instance.
 */
package com.app.melrodor.di

import android.content.Context
import chapters.authorization.mvp.model.RegistrationInteractor
import chapters.authorization.mvp.model.RegistrationInteractorImpl
import chapters.authorization.mvp.model.ValidateCodeInteractor
import dagger.Module
import dagger.Provides
import network.AppApi

@Module
class RegistrationModule {

    @Provides
    fun provideRegistrationInteractor(appApi: AppApi, context: Context): RegistrationInteractor{
        return RegistrationInteractorImpl(appApi, context)
    }

    @Provides
    fun provideLoginInteractor(appApi: AppApi):ValidateCodeInteractor{
        return ValidateCodeInteractor(appApi)
    }

}
