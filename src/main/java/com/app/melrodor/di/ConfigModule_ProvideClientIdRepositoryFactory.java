/*
 * Supplies a ClientInfoRepository by passing the Context from contextProvider to
 * ConfigModule.provideClientIdRepository. Both get() and the static provideInstance fetch the
 * Context again and call the module on every request, so this class caches nothing. Any
 * single-instance behaviour has to come from a wrapper such as DoubleCheck.
 */
package com.app.melrodor.di;

import android.content.Context;

import com.melrodor.client.ClientInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideClientIdRepositoryFactory implements Factory<ClientInfoRepository> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;

  public ConfigModule_ProvideClientIdRepositoryFactory(ConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientInfoRepository get() {
    return provideInstance(module, contextProvider);
  }

  public static ClientInfoRepository provideInstance(ConfigModule module, Provider<Context> contextProvider) {
    return proxyProvideClientIdRepository(module, contextProvider.get());
  }

  public static ConfigModule_ProvideClientIdRepositoryFactory create(ConfigModule module, Provider<Context> contextProvider) {
    return new ConfigModule_ProvideClientIdRepositoryFactory(module, contextProvider);
  }

  public static ClientInfoRepository proxyProvideClientIdRepository(ConfigModule instance, Context context) {
    // If the module returns null, this fails at once with a NullPointerException carrying this
    // message, so the null never reaches the injection target.
    return Preconditions.checkNotNull(instance.provideClientIdRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
