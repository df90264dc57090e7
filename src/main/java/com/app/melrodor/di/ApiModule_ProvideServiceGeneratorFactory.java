/*
 * Produces the ServiceGenerator by calling ApiModule.provideServiceGenerator with an OkHttpClient
 * and the PreferenceStorage. It sits in the middle of the chain: the client comes from the
 * OkHttpClient factory, which itself needs storage, and the result is what the AppApi factory
 * consumes. Nothing is cached, so each get repeats the lookups and the module call.
 */
package com.app.melrodor.di;

import com.zaldavio.kutility.network.ServiceGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import storage.PreferenceStorage;

public final class ApiModule_ProvideServiceGeneratorFactory implements Factory<ServiceGenerator> {
  private final ApiModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<PreferenceStorage> storageProvider;

  public ApiModule_ProvideServiceGeneratorFactory(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<PreferenceStorage> storageProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ServiceGenerator get() {
    return provideInstance(module, clientProvider, storageProvider);
  }

  public static ServiceGenerator provideInstance(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<PreferenceStorage> storageProvider) {
    // The client is requested before the storage. Java evaluates arguments left to right, so any
    // work the client provider does happens first.
    return proxyProvideServiceGenerator(module, clientProvider.get(), storageProvider.get());
  }

  public static ApiModule_ProvideServiceGeneratorFactory create(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<PreferenceStorage> storageProvider) {
    return new ApiModule_ProvideServiceGeneratorFactory(module, clientProvider, storageProvider);
  }

  public static ServiceGenerator proxyProvideServiceGenerator(ApiModule instance, OkHttpClient client, PreferenceStorage storage) {
    // A null generator from the module fails here with a NullPointerException carrying this
    // message, rather than reaching AppApi.
    return Preconditions.checkNotNull(instance.provideServiceGenerator(client, storage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
