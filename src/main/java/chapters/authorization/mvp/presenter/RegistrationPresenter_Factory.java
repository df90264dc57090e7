/*
 * Produces RegistrationPresenter objects for Dagger from a provider of the RegistrationInteractor
 * interface, so the concrete interactor is whatever that provider is bound to. get() routes
 * through provideInstance, which reads the provider once and constructs a new presenter.
 * newRegistrationPresenter does the same with an interactor passed in, and create builds the
 * factory itself.
 */
package chapters.authorization.mvp.presenter;

import chapters.authorization.mvp.model.RegistrationInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationPresenter_Factory implements Factory<RegistrationPresenter> {
  private final Provider<RegistrationInteractor> registrationInteractorProvider;

  public RegistrationPresenter_Factory(
      Provider<RegistrationInteractor> registrationInteractorProvider) {
    this.registrationInteractorProvider = registrationInteractorProvider;
  }

  @Override
  public RegistrationPresenter get() {
    return provideInstance(registrationInteractorProvider);
  }

  public static RegistrationPresenter provideInstance(
      Provider<RegistrationInteractor> registrationInteractorProvider) {
    // A new presenter is built on each call; only the provider decides whether the interactor is
    // shared between them.
    return new RegistrationPresenter(registrationInteractorProvider.get());
  }

  public static RegistrationPresenter_Factory create(
      Provider<RegistrationInteractor> registrationInteractorProvider) {
    return new RegistrationPresenter_Factory(registrationInteractorProvider);
  }

  public static RegistrationPresenter newRegistrationPresenter(
      RegistrationInteractor registrationInteractor) {
    return new RegistrationPresenter(registrationInteractor);
  }
}
