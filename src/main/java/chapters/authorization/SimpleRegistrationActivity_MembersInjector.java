/*
 * Fills the registrationPresenter field of a SimpleRegistrationActivity under Dagger's
 * MembersInjector contract. injectMembers asks the stored provider for a presenter on each call
 * and hands it to the static setter, which callers can also use directly with a presenter they
 * already hold.
 */
package chapters.authorization;

import chapters.authorization.mvp.presenter.RegistrationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleRegistrationActivity_MembersInjector implements MembersInjector<SimpleRegistrationActivity> {
  private final Provider<RegistrationPresenter> registrationPresenterProvider;

  public SimpleRegistrationActivity_MembersInjector(
      Provider<RegistrationPresenter> registrationPresenterProvider) {
    this.registrationPresenterProvider = registrationPresenterProvider;
  }

  public static MembersInjector<SimpleRegistrationActivity> create(
      Provider<RegistrationPresenter> registrationPresenterProvider) {
    return new SimpleRegistrationActivity_MembersInjector(registrationPresenterProvider);
  }

  @Override
  public void injectMembers(SimpleRegistrationActivity instance) {
    // The provider is read again on every injection, so whether two activities share one presenter
    // depends only on how that provider is scoped.
    injectRegistrationPresenter(instance, registrationPresenterProvider.get());
  }

  public static void injectRegistrationPresenter(SimpleRegistrationActivity instance,
      RegistrationPresenter registrationPresenter) {
    instance.registrationPresenter = registrationPresenter;
  }
}
