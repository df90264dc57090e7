/*
 * Fills the presenter field of a ValidateCodeActivity: injectMembers takes one
 * ValidateCodePresenter from the stored provider per call and passes it to injectPresenter, a
 * static setter that writes the field directly.
 */
package chapters.authorization;

import chapters.authorization.mvp.presenter.ValidateCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ValidateCodeActivity_MembersInjector implements MembersInjector<ValidateCodeActivity> {
  private final Provider<ValidateCodePresenter> presenterProvider;

  public ValidateCodeActivity_MembersInjector(Provider<ValidateCodePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ValidateCodeActivity> create(
      Provider<ValidateCodePresenter> presenterProvider) {
    return new ValidateCodeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ValidateCodeActivity instance) {
    // Nothing is cached here; each injection queries the provider anew.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ValidateCodeActivity instance,
      ValidateCodePresenter presenter) {
    instance.presenter = presenter;
  }
}
