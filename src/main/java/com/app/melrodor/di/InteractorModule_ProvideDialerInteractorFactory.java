/*
 * Supplies the dialer interactor by passing an AppApi to InteractorModule and rejecting a null
 * result. Each get() resolves a new AppApi from the provider and calls the module again, so
 * nothing is cached here. The component skips the factory object and calls
 * proxyProvideDialerInteractor with an AppApi it has already fetched.
 */
package com.app.melrodor.di;

import chapters.home.mvp.model.DialerInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.AppApi;

public final class InteractorModule_ProvideDialerInteractorFactory implements Factory<DialerInteractor> {
  private final InteractorModule module;
  private final Provider<AppApi> appApiProvider;

  public InteractorModule_ProvideDialerInteractorFactory(InteractorModule module, Provider<AppApi> appApiProvider) {
    this.module = module;
    this.appApiProvider = appApiProvider;
  }

  @Override
  public DialerInteractor get() {
    return provideInstance(module, appApiProvider);
  }

  public static DialerInteractor provideInstance(InteractorModule module, Provider<AppApi> appApiProvider) {
    return proxyProvideDialerInteractor(module, appApiProvider.get());
  }

  public static InteractorModule_ProvideDialerInteractorFactory create(InteractorModule module,
      Provider<AppApi> appApiProvider) {
    return new InteractorModule_ProvideDialerInteractorFactory(module, appApiProvider);
  }

  /**
   * If the module returns null, checkNotNull throws NullPointerException with the message given,
   * rather than handing null to the caller.
   */
  public static DialerInteractor proxyProvideDialerInteractor(InteractorModule instance, AppApi appApi) {
    return Preconditions.checkNotNull(instance.provideDialerInteractor(appApi),"Cannot return null from a non-@Nullable @Provides method");
  }
}
