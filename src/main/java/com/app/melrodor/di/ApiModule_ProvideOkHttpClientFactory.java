/*
 * Produces the OkHttpClient by calling ApiModule.provideOkHttpClient with the PreferenceStorage
 * taken from storageProvider. This factory caches nothing, so each get calls the module again. The
 * client produced here feeds ApiModule_ProvideServiceGeneratorFactory, which in turn feeds AppApi.
 */
package com.app.melrodor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import storage.PreferenceStorage;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;
  private final Provider<PreferenceStorage> storageProvider;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module, Provider<PreferenceStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, storageProvider);
  }

  /**
   * The storage is fetched from its provider at call time, not when the factory is created.
   */
  public static OkHttpClient provideInstance(ApiModule module, Provider<PreferenceStorage> storageProvider) {
    return proxyProvideOkHttpClient(module, storageProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(ApiModule module, Provider<PreferenceStorage> storageProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, storageProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(ApiModule instance, PreferenceStorage storage) {
    // A null client from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(storage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
