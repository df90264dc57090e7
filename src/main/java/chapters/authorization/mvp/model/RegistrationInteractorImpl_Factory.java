/*
 * Builds RegistrationInteractorImpl objects for Dagger from two providers, one of AppApi and one
 * of an Android Context. get() defers to the static provideInstance, which pulls one value from
 * each provider and passes them to the constructor in that order. create wraps the providers into
 * a factory, and newRegistrationInteractorImpl skips the providers when the caller already holds
 * both values.
 */
package chapters.authorization.mvp.model;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.AppApi;

public final class RegistrationInteractorImpl_Factory implements Factory<RegistrationInteractorImpl> {
  private final Provider<AppApi> appApiProvider;

  private final Provider<Context> contextProvider;

  public RegistrationInteractorImpl_Factory(Provider<AppApi> appApiProvider,
      Provider<Context> contextProvider) {
    this.appApiProvider = appApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegistrationInteractorImpl get() {
    return provideInstance(appApiProvider, contextProvider);
  }

  public static RegistrationInteractorImpl provideInstance(Provider<AppApi> appApiProvider,
      Provider<Context> contextProvider) {
    // Every get() builds a new interactor and reads both providers again.
    return new RegistrationInteractorImpl(appApiProvider.get(), contextProvider.get());
  }

  public static RegistrationInteractorImpl_Factory create(Provider<AppApi> appApiProvider,
      Provider<Context> contextProvider) {
    return new RegistrationInteractorImpl_Factory(appApiProvider, contextProvider);
  }

  public static RegistrationInteractorImpl newRegistrationInteractorImpl(AppApi appApi,
      Context context) {
    return new RegistrationInteractorImpl(appApi, context);
  }
}
