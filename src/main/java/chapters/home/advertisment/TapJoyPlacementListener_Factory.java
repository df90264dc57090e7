/*
 * Creates TapJoyPlacementListener objects that depend on a single AppApi. get() routes through
 * provideInstance, which fetches the AppApi and calls the constructor. create wraps a provider,
 * and newTapJoyPlacementListener takes an AppApi directly.
 */
package chapters.home.advertisment;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.AppApi;

public final class TapJoyPlacementListener_Factory implements Factory<TapJoyPlacementListener> {
  private final Provider<AppApi> appApiProvider;

  public TapJoyPlacementListener_Factory(Provider<AppApi> appApiProvider) {
    this.appApiProvider = appApiProvider;
  }

  @Override
  public TapJoyPlacementListener get() {
    return provideInstance(appApiProvider);
  }

  public static TapJoyPlacementListener provideInstance(Provider<AppApi> appApiProvider) {
    // Each call makes a new listener with a freshly fetched AppApi.
    return new TapJoyPlacementListener(appApiProvider.get());
  }

  public static TapJoyPlacementListener_Factory create(Provider<AppApi> appApiProvider) {
    return new TapJoyPlacementListener_Factory(appApiProvider);
  }

  public static TapJoyPlacementListener newTapJoyPlacementListener(AppApi appApi) {
    return new TapJoyPlacementListener(appApi);
  }
}
