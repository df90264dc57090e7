/*
 * Declares the app-wide Dagger graph, assembled from six modules. It also declares the
 * members-injection entry points for activities, fragments, presenters, an adapter, a listener and
 * the messaging service. Each target must call its inject overload itself, and only after that
 * call are its injected fields set.
 */
package com.app.melrodor.di

import chapters.authorization.SimpleRegistrationActivity
import chapters.authorization.ValidateCodeActivity
import chapters.authorization.mvp.presenter.SignInPresenter
import chapters.calls.IncomingCallActivity
import chapters.calls.OutgoingCallActivity
import chapters.history.CallDetailsActivity
import chapters.history.CallHistoryAdapter
import chapters.history.CallHistoryFragment
import chapters.home.activity.HomeActivity
import chapters.home.chatlisteners.ChatActivityListenerImpl
import chapters.home.fragments.DialerFragment
import chapters.home.mvp.presenter.HomePresenter
import chapters.settings.SettingsFragment
import cloud.MelroDorMessagingService
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component( modules = [
    ApplicationModule::class,
    ConfigModule::class,
    ApiModule::class,
    RegistrationModule::class,
    StorageModule::class,
    InteractorModule::class
])
interface ApplicationComponent {

    fun inject(target:SimpleRegistrationActivity)

    fun inject(target: ValidateCodeActivity)

    fun inject(target: SignInPresenter)

    fun inject(target: IncomingCallActivity)
    fun inject(target: OutgoingCallActivity)

    fun inject(target: CallDetailsActivity)

    fun inject(target: CallHistoryAdapter)

    fun inject(target: CallHistoryFragment)
    fun inject(target: HomeActivity)
    fun inject(target: ChatActivityListenerImpl)

    fun inject(target: DialerFragment)
    fun inject(target: HomePresenter)
    fun inject(target: SettingsFragment)
    fun inject(target: MelroDorMessagingService)
}
