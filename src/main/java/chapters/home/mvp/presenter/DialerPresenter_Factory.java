/*
 * Supplies DialerPresenter objects built from a DialerInteractor and a PreferenceStorage. get()
 * hands both stored providers to provideInstance, which fetches one value from each and calls the
 * constructor.
 */
package chapters.home.mvp.presenter;

import chapters.home.mvp.model.DialerInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

import storage.PreferenceStorage;

public final class DialerPresenter_Factory implements Factory<DialerPresenter> {
  /**
   * Typed by the DialerInteractor interface, so which implementation arrives depends on the
   * binding behind this provider.
   */
  private final Provider<DialerInteractor> interactorProvider;

  private final Provider<PreferenceStorage> storageProvider;

  public DialerPresenter_Factory(Provider<DialerInteractor> interactorProvider,
      Provider<PreferenceStorage> storageProvider) {
    this.interactorProvider = interactorProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public DialerPresenter get() {
    return provideInstance(interactorProvider, storageProvider);
  }

  public static DialerPresenter provideInstance(Provider<DialerInteractor> interactorProvider,
      Provider<PreferenceStorage> storageProvider) {
    return new DialerPresenter(interactorProvider.get(), storageProvider.get());
  }

  public static DialerPresenter_Factory create(Provider<DialerInteractor> interactorProvider,
      Provider<PreferenceStorage> storageProvider) {
    return new DialerPresenter_Factory(interactorProvider, storageProvider);
  }

  /**
   * Bypasses providers entirely; the caller passes an interactor and storage that are already
   * built.
   */
  public static DialerPresenter newDialerPresenter(DialerInteractor interactor,
      PreferenceStorage storage) {
    return new DialerPresenter(interactor, storage);
  }
}
