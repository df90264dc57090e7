/*
 * Supplies the ValidateCodeInteractor by passing an AppApi to
 * RegistrationModule.provideLoginInteractor. get() resolves the provider on every call and goes
 * back to the module, so no instance is kept. The component skips the factory object and calls
 * proxyProvideLoginInteractor with an AppApi it already holds.
 */
package com.app.melrodor.di;

import chapters.authorization.mvp.model.ValidateCodeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.AppApi;

public final class RegistrationModule_ProvideLoginInteractorFactory implements Factory<ValidateCodeInteractor> {
  private final RegistrationModule module;
  private final Provider<AppApi> appApiProvider;

  public RegistrationModule_ProvideLoginInteractorFactory(RegistrationModule module,
      Provider<AppApi> appApiProvider) {
    this.module = module;
    this.appApiProvider = appApiProvider;
  }

  @Override
  public ValidateCodeInteractor get() {
    return provideInstance(module, appApiProvider);
  }

  public static ValidateCodeInteractor provideInstance(RegistrationModule module,
      Provider<AppApi> appApiProvider) {
    return proxyProvideLoginInteractor(module, appApiProvider.get());
  }

  public static RegistrationModule_ProvideLoginInteractorFactory create(RegistrationModule module,
      Provider<AppApi> appApiProvider) {
    return new RegistrationModule_ProvideLoginInteractorFactory(module, appApiProvider);
  }

  /**
   * A null from the module is rejected by checkNotNull, which throws NullPointerException with the
   * given message. Callers can therefore rely on receiving a non-null interactor.
   */
  public static ValidateCodeInteractor proxyProvideLoginInteractor(RegistrationModule instance,
      AppApi appApi) {
    return Preconditions.checkNotNull(instance.provideLoginInteractor(appApi),"Cannot return null from a non-@Nullable @Provides method");
  }
}
