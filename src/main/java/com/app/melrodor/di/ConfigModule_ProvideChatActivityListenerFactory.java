/*
 * Produces the ChatActivityListener by calling ConfigModule.provideChatActivityListener, which
 * takes no arguments. Each get calls the module again, because this factory keeps no instance.
 */
package com.app.melrodor.di;

import com.melrodor.base.ChatActivityListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_ProvideChatActivityListenerFactory implements Factory<ChatActivityListener> {
  private final ConfigModule module;

  public ConfigModule_ProvideChatActivityListenerFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public ChatActivityListener get() {
    return provideInstance(module);
  }

  public static ChatActivityListener provideInstance(ConfigModule module) {
    return proxyProvideChatActivityListener(module);
  }

  public static ConfigModule_ProvideChatActivityListenerFactory create(ConfigModule module) {
    return new ConfigModule_ProvideChatActivityListenerFactory(module);
  }

  public static ChatActivityListener proxyProvideChatActivityListener(ConfigModule instance) {
    // A null listener from the module fails here with a NullPointerException carrying this
    // message, rather than being injected.
    return Preconditions.checkNotNull(instance.provideChatActivityListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
