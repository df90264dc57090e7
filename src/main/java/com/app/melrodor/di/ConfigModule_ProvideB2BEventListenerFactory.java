/*
 * Produces the B2BEventListener by calling ConfigModule.provideB2BEventListener with a Context
 * from contextProvider. Each get fetches the Context and calls the module again, since this
 * factory stores no result.
 */
package com.app.melrodor.di;

import android.content.Context;

import com.melrodor.base.B2BEventListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideB2BEventListenerFactory implements Factory<B2BEventListener> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;

  public ConfigModule_ProvideB2BEventListenerFactory(ConfigModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public B2BEventListener get() {
    return provideInstance(module, contextProvider);
  }

  /**
   * The Context is taken from its provider at call time, so the factory can be built before a
   * Context exists.
   */
  public static B2BEventListener provideInstance(ConfigModule module, Provider<Context> contextProvider) {
    return proxyProvideB2BEventListener(module, contextProvider.get());
  }

  public static ConfigModule_ProvideB2BEventListenerFactory create(ConfigModule module, Provider<Context> contextProvider) {
    return new ConfigModule_ProvideB2BEventListenerFactory(module, contextProvider);
  }

  public static B2BEventListener proxyProvideB2BEventListener(ConfigModule instance, Context context) {
    // A null listener from the module fails with a NullPointerException carrying this message
    // instead of being injected.
    return Preconditions.checkNotNull(instance.provideB2BEventListener(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
