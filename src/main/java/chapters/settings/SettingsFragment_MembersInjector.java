/*
 * Fills three fields of a SettingsFragment (userPresenter, config and storage) from providers held
 * by the injector. injectMembers requests one value from each, in that order, and assigns it
 * through a static helper per field; callers can also use each helper alone.
 */
package chapters.settings;

import chapters.home.mvp.presenter.UserPresenter;

import com.melrodor.base.Config;

import dagger.MembersInjector;

import javax.inject.Provider;

import storage.PreferenceStorage;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * The provider is only held here and not called until injectMembers runs, so building the
   * injector creates no UserPresenter.
   */
  private final Provider<UserPresenter> userPresenterProvider;

  private final Provider<Config> configProvider;

  private final Provider<PreferenceStorage> storageProvider;

  public SettingsFragment_MembersInjector(Provider<UserPresenter> userPresenterProvider,
      Provider<Config> configProvider, Provider<PreferenceStorage> storageProvider) {
    this.userPresenterProvider = userPresenterProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<UserPresenter> userPresenterProvider, Provider<Config> configProvider,
      Provider<PreferenceStorage> storageProvider) {
    return new SettingsFragment_MembersInjector(userPresenterProvider, configProvider, storageProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Providers are called in this order. If the config provider throws, userPresenter is already
    // set, while config and storage keep their previous values.
    injectUserPresenter(instance, userPresenterProvider.get());
    injectConfig(instance, configProvider.get());
    injectStorage(instance, storageProvider.get());
  }

  public static void injectUserPresenter(SettingsFragment instance,
      UserPresenter userPresenter) {
    instance.userPresenter = userPresenter;
  }

  public static void injectConfig(SettingsFragment instance, Config config) {
    instance.config = config;
  }

  /**
   * Assigns whatever is passed, including null, with no check.
   */
  public static void injectStorage(SettingsFragment instance, PreferenceStorage storage) {
    instance.storage = storage;
  }
}
