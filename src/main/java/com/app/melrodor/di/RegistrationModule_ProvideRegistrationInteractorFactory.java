/*
 * Supplies a RegistrationInteractor by resolving AppApi and Context and passing them to
 * RegistrationModule.provideRegistrationInteractor. The instance methods only forward: get() calls
 * provideInstance, which resolves both providers and then calls
 * proxyProvideRegistrationInteractor. That method is the one place that calls the module and
 * checks its result. No interactor is cached, so each get() calls the module again.
 */
package com.app.melrodor.di;

import android.content.Context;

import chapters.authorization.mvp.model.RegistrationInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.AppApi;

public final class RegistrationModule_ProvideRegistrationInteractorFactory implements Factory<RegistrationInteractor> {
  private final RegistrationModule module;
  private final Provider<AppApi> appApiProvider;
  private final Provider<Context> contextProvider;

  public RegistrationModule_ProvideRegistrationInteractorFactory(RegistrationModule module,
      Provider<AppApi> appApiProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.appApiProvider = appApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationInteractor get() {
    return provideInstance(module, appApiProvider, contextProvider);
  }

  public static RegistrationInteractor provideInstance(RegistrationModule module,
      Provider<AppApi> appApiProvider, Provider<Context> contextProvider) {
    // AppApi is resolved before Context, in the module method's parameter order. If appApiProvider
    // throws, contextProvider is never asked.
    return proxyProvideRegistrationInteractor(module, appApiProvider.get(), contextProvider.get());
  }

  public static RegistrationModule_ProvideRegistrationInteractorFactory create(RegistrationModule module,
      Provider<AppApi> appApiProvider, Provider<Context> contextProvider) {
    return new RegistrationModule_ProvideRegistrationInteractorFactory(module, appApiProvider, contextProvider);
  }

  public static RegistrationInteractor proxyProvideRegistrationInteractor(RegistrationModule instance,
      AppApi appApi, Context context) {
    // A null interactor from the module ends here in a NullPointerException.
    return Preconditions.checkNotNull(instance.provideRegistrationInteractor(appApi, context),"Cannot return null from a non-@Nullable @Provides method");
  }
}
