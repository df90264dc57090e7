/*
 * Produces the CallListener by calling ConfigModule.provideCallListener with a Context from
 * contextProvider. Each get fetches the Context and calls the module again, because nothing is
 * cached here.
 */
package com.app.melrodor.di;

import android.content.Context;

import com.melrodor.base.CallListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideCallListenerFactory implements Factory<CallListener> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;

  public ConfigModule_ProvideCallListenerFactory(ConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CallListener get() {
    return provideInstance(module, contextProvider);
  }

  public static CallListener provideInstance(ConfigModule module, Provider<Context> contextProvider) {
    // The Context is looked up only when an instance is requested, not when the factory is
    // created.
    return proxyProvideCallListener(module, contextProvider.get());
  }

  public static ConfigModule_ProvideCallListenerFactory create(ConfigModule module, Provider<Context> contextProvider) {
    return new ConfigModule_ProvideCallListenerFactory(module, contextProvider);
  }

  public static CallListener proxyProvideCallListener(ConfigModule instance, Context context) {
    // A null CallListener from the module fails with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideCallListener(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
