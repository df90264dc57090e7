/*
 * Builds DialerInteractorImpl objects from an AppApi provider. get() calls provideInstance, which
 * takes one AppApi from the provider per call and passes it to the constructor. create and
 * newDialerInteractorImpl lead to the same constructor, starting from a provider or from a ready
 * AppApi.
 */
package chapters.home.mvp.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.AppApi;

public final class DialerInteractorImpl_Factory implements Factory<DialerInteractorImpl> {
  private final Provider<AppApi> appApiProvider;

  public DialerInteractorImpl_Factory(Provider<AppApi> appApiProvider) {
    this.appApiProvider = appApiProvider;
  }

  @Override
  public DialerInteractorImpl get() {
    return provideInstance(appApiProvider);
  }

  public static DialerInteractorImpl provideInstance(Provider<AppApi> appApiProvider) {
    return new DialerInteractorImpl(appApiProvider.get());
  }

  public static DialerInteractorImpl_Factory create(Provider<AppApi> appApiProvider) {
    return new DialerInteractorImpl_Factory(appApiProvider);
  }

  public static DialerInteractorImpl newDialerInteractorImpl(AppApi appApi) {
    return new DialerInteractorImpl(appApi);
  }
}
