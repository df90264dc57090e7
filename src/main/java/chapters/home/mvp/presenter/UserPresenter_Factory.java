/*
 * Makes UserPresenter objects from an AppApi provider. get() goes through provideInstance, which
 * fetches an AppApi and calls the constructor. create wraps a provider, and newUserPresenter
 * accepts an AppApi directly.
 */
package chapters.home.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.AppApi;

public final class UserPresenter_Factory implements Factory<UserPresenter> {
  private final Provider<AppApi> appApiProvider;

  public UserPresenter_Factory(Provider<AppApi> appApiProvider) {
    this.appApiProvider = appApiProvider;
  }

  @Override
  public UserPresenter get() {
    return provideInstance(appApiProvider);
  }

  public static UserPresenter provideInstance(Provider<AppApi> appApiProvider) {
    // Each call builds a separate presenter.
    return new UserPresenter(appApiProvider.get());
  }

  public static UserPresenter_Factory create(Provider<AppApi> appApiProvider) {
    return new UserPresenter_Factory(appApiProvider);
  }

  public static UserPresenter newUserPresenter(AppApi appApi) {
    return new UserPresenter(appApi);
  }
}
