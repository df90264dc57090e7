/*
 * Injects three fields of a HomeActivity (presenter, storage and config) from the providers it
 * holds. injectMembers fetches one value from each and assigns it through the matching static
 * helper: presenter first, then storage, then config.
 */
package chapters.home.activity;

import chapters.home.mvp.presenter.HomePresenter;

import com.melrodor.base.Config;

import dagger.MembersInjector;

import javax.inject.Provider;

import storage.PreferenceStorage;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenter> presenterProvider;

  private final Provider<PreferenceStorage> storageProvider;

  private final Provider<Config> configProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenter> presenterProvider,
      Provider<PreferenceStorage> storageProvider, Provider<Config> configProvider) {
    this.presenterProvider = presenterProvider;
    this.storageProvider = storageProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<HomePresenter> presenterProvider,
      Provider<PreferenceStorage> storageProvider, Provider<Config> configProvider) {
    return new HomeActivity_MembersInjector(presenterProvider, storageProvider, configProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // This is also the order in which the providers are called. If the storage provider throws,
    // presenter is already set, but storage and config keep their previous values.
    injectPresenter(instance, presenterProvider.get());
    injectStorage(instance, storageProvider.get());
    injectConfig(instance, configProvider.get());
  }

  /**
   * Writes the field directly with no check, so a null argument stores null.
   */
  public static void injectPresenter(HomeActivity instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectStorage(HomeActivity instance, PreferenceStorage storage) {
    instance.storage = storage;
  }

  public static void injectConfig(HomeActivity instance, Config config) {
    instance.config = config;
  }
}
