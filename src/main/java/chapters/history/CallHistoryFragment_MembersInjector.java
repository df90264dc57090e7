/*
 * Sets the presenter field of a CallHistoryFragment. The injector holds a
 * Provider<CallHistoryPresenter>, and injectMembers pulls one presenter from it per call and hands
 * it to injectPresenter.
 */
package chapters.history;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallHistoryFragment_MembersInjector implements MembersInjector<CallHistoryFragment> {
  private final Provider<CallHistoryPresenter> presenterProvider;

  public CallHistoryFragment_MembersInjector(Provider<CallHistoryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CallHistoryFragment> create(
      Provider<CallHistoryPresenter> presenterProvider) {
    return new CallHistoryFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CallHistoryFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so a caller with a ready presenter can assign it directly without any provider. It
   * stores null if null is passed.
   */
  public static void injectPresenter(CallHistoryFragment instance, CallHistoryPresenter presenter) {
    instance.presenter = presenter;
  }
}
