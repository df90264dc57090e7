/*
 * Produces ValidateCodePresenter objects for Dagger from two providers, one of
 * ValidateCodeInteractor and one of the RegistrationInteractor interface. get() forwards both
 * providers to the static provideInstance, which reads each once and passes the results to the
 * constructor with the validation interactor first. create bundles the providers into a factory,
 * and newValidateCodePresenter takes both interactors directly.
 */
package chapters.authorization.mvp.presenter;

import chapters.authorization.mvp.model.RegistrationInteractor;
import chapters.authorization.mvp.model.ValidateCodeInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidateCodePresenter_Factory implements Factory<ValidateCodePresenter> {
  private final Provider<ValidateCodeInteractor> validateCodeInteractorProvider;

  private final Provider<RegistrationInteractor> registrationInteractorProvider;

  public ValidateCodePresenter_Factory(
      Provider<ValidateCodeInteractor> validateCodeInteractorProvider,
      Provider<RegistrationInteractor> registrationInteractorProvider) {
    this.validateCodeInteractorProvider = validateCodeInteractorProvider;
    this.registrationInteractorProvider = registrationInteractorProvider;
  }

  @Override
  public ValidateCodePresenter get() {
    return provideInstance(validateCodeInteractorProvider, registrationInteractorProvider);
  }

  public static ValidateCodePresenter provideInstance(
      Provider<ValidateCodeInteractor> validateCodeInteractorProvider,
      Provider<RegistrationInteractor> registrationInteractorProvider) {
    // Argument order must match the constructor: validation interactor, then registration
    // interactor. A new presenter is made on every call, while any sharing of the interactors
    // rests with their providers.
    return new ValidateCodePresenter(validateCodeInteractorProvider.get(), registrationInteractorProvider.get());
  }

  public static ValidateCodePresenter_Factory create(
      Provider<ValidateCodeInteractor> validateCodeInteractorProvider,
      Provider<RegistrationInteractor> registrationInteractorProvider) {
    return new ValidateCodePresenter_Factory(validateCodeInteractorProvider, registrationInteractorProvider);
  }

  public static ValidateCodePresenter newValidateCodePresenter(
      ValidateCodeInteractor validateCodeInteractor,
      RegistrationInteractor registrationInteractor) {
    return new ValidateCodePresenter(validateCodeInteractor, registrationInteractor);
  }
}
