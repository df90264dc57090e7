/*
 * Supplies ValidateCodeInteractor instances for Dagger: get() calls provideInstance, which reads
 * the AppApi provider and constructs a new interactor each time. newValidateCodeInteractor takes
 * an AppApi the caller already holds, and create wraps a provider into a reusable factory.
 */
package chapters.authorization.mvp.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.AppApi;

public final class ValidateCodeInteractor_Factory implements Factory<ValidateCodeInteractor> {
  private final Provider<AppApi> appApiProvider;

  public ValidateCodeInteractor_Factory(Provider<AppApi> appApiProvider) {
    this.appApiProvider = appApiProvider;
  }

  @Override
  public ValidateCodeInteractor get() {
    return provideInstance(appApiProvider);
  }

  public static ValidateCodeInteractor provideInstance(Provider<AppApi> appApiProvider) {
    // Nothing is cached, so every call yields a separate interactor.
    return new ValidateCodeInteractor(appApiProvider.get());
  }

  public static ValidateCodeInteractor_Factory create(Provider<AppApi> appApiProvider) {
    return new ValidateCodeInteractor_Factory(appApiProvider);
  }

  public static ValidateCodeInteractor newValidateCodeInteractor(AppApi appApi) {
    return new ValidateCodeInteractor(appApi);
  }
}
