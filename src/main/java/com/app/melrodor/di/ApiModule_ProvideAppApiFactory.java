/*
 * Produces AppApi by calling ApiModule.provideAppApi with a ServiceGenerator. get asks
 * serviceGeneratorProvider for a generator and calls the module on every invocation, and nothing
 * is cached here. ServiceGenerator itself comes from ApiModule_ProvideServiceGeneratorFactory.
 */
package com.app.melrodor.di;

import com.zaldavio.kutility.network.ServiceGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.AppApi;

public final class ApiModule_ProvideAppApiFactory implements Factory<AppApi> {
  private final ApiModule module;
  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiModule_ProvideAppApiFactory(ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.module = module;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public AppApi get() {
    return provideInstance(module, serviceGeneratorProvider);
  }

  /**
   * The static path builds an AppApi from a module and provider without needing an instance of
   * this factory.
   */
  public static AppApi provideInstance(ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return proxyProvideAppApi(module, serviceGeneratorProvider.get());
  }

  public static ApiModule_ProvideAppApiFactory create(ApiModule module, Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiModule_ProvideAppApiFactory(module, serviceGeneratorProvider);
  }

  public static AppApi proxyProvideAppApi(ApiModule instance, ServiceGenerator serviceGenerator) {
    // If provideAppApi returns null, a NullPointerException with this message is thrown instead of
    // null being injected.
    return Preconditions.checkNotNull(instance.provideAppApi(serviceGenerator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
