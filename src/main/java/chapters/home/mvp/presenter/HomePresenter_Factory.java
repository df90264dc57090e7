/*
 * Produces HomePresenter objects that need a Config and a PreferenceStorage. get() passes the two
 * stored providers to provideInstance, which reads each once and calls the constructor with config
 * first and storage second.
 */
package chapters.home.mvp.presenter;

import com.melrodor.base.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.PreferenceStorage;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<Config> configProvider;

  private final Provider<PreferenceStorage> storageProvider;

  public HomePresenter_Factory(Provider<Config> configProvider,
      Provider<PreferenceStorage> storageProvider) {
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(configProvider, storageProvider);
  }

  public static HomePresenter provideInstance(Provider<Config> configProvider,
      Provider<PreferenceStorage> storageProvider) {
    // Nothing is cached, so repeated get() calls give separate presenters unless the caller keeps
    // one.
    return new HomePresenter(configProvider.get(), storageProvider.get());
  }

  public static HomePresenter_Factory create(Provider<Config> configProvider,
      Provider<PreferenceStorage> storageProvider) {
    return new HomePresenter_Factory(configProvider, storageProvider);
  }

  public static HomePresenter newHomePresenter(Config config, PreferenceStorage storage) {
    return new HomePresenter(config, storage);
  }
}
