/*
 * Supplies a UserInfoRepository by resolving AppApi from appApiProvider and passing it to
 * ConfigModule.provideUserInfoRepository. No instance is kept here, so every get() repeats both
 * the AppApi lookup and the module call.
 */
package com.app.melrodor.di;

import com.melrodor.client.UserInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.AppApi;

public final class ConfigModule_ProvideUserInfoRepositoryFactory implements Factory<UserInfoRepository> {
  private final ConfigModule module;
  private final Provider<AppApi> appApiProvider;

  public ConfigModule_ProvideUserInfoRepositoryFactory(ConfigModule module, Provider<AppApi> appApiProvider) {
    this.module = module;
    this.appApiProvider = appApiProvider;
  }

  @Override
  public UserInfoRepository get() {
    return provideInstance(module, appApiProvider);
  }

  public static UserInfoRepository provideInstance(ConfigModule module, Provider<AppApi> appApiProvider) {
    return proxyProvideUserInfoRepository(module, appApiProvider.get());
  }

  public static ConfigModule_ProvideUserInfoRepositoryFactory create(ConfigModule module, Provider<AppApi> appApiProvider) {
    return new ConfigModule_ProvideUserInfoRepositoryFactory(module, appApiProvider);
  }

  public static UserInfoRepository proxyProvideUserInfoRepository(ConfigModule instance, AppApi appApi) {
    // Throws NullPointerException with this message when the module returns null, so an injected
    // field never receives a null repository through this path.
    return Preconditions.checkNotNull(instance.provideUserInfoRepository(appApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
