/*
 * Sets the presenter and placementListener fields of a DialerFragment. The injector keeps one
 * provider for each, and injectMembers pulls a DialerPresenter and then a TapJoyPlacementListener.
 * It assigns them through the static injectPresenter and injectPlacementListener helpers.
 */
package chapters.home.fragments;

import chapters.home.advertisment.TapJoyPlacementListener;
import chapters.home.mvp.presenter.DialerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialerFragment_MembersInjector implements MembersInjector<DialerFragment> {
  private final Provider<DialerPresenter> presenterProvider;

  private final Provider<TapJoyPlacementListener> placementListenerProvider;

  public DialerFragment_MembersInjector(Provider<DialerPresenter> presenterProvider,
      Provider<TapJoyPlacementListener> placementListenerProvider) {
    this.presenterProvider = presenterProvider;
    this.placementListenerProvider = placementListenerProvider;
  }

  public static MembersInjector<DialerFragment> create(
      Provider<DialerPresenter> presenterProvider,
      Provider<TapJoyPlacementListener> placementListenerProvider) {
    return new DialerFragment_MembersInjector(presenterProvider, placementListenerProvider);
  }

  @Override
  public void injectMembers(DialerFragment instance) {
    // The presenter is fetched and assigned before the listener is requested. If the listener
    // provider throws, the fragment keeps the new presenter alongside its old placementListener.
    injectPresenter(instance, presenterProvider.get());
    injectPlacementListener(instance, placementListenerProvider.get());
  }

  public static void injectPresenter(DialerFragment instance, DialerPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Can be called on its own, so a caller can set only the listener.
   */
  public static void injectPlacementListener(DialerFragment instance,
      TapJoyPlacementListener placementListener) {
    instance.placementListener = placementListener;
  }
}
