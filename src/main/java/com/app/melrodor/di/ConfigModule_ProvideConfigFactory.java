/*
 * Builds the Config object from six dependencies and passes them to ConfigModule.provideConfig: a
 * Context, the client and user info repositories, and the chat, call and B2B event listeners. An
 * instance holds only the module and the providers. get() forwards to the static provideInstance,
 * which calls each provider's get() in parameter order and hands the results to
 * proxyProvideConfig. Nothing is cached, so each get() calls provideConfig again and resolves
 * every provider again.
 */
package com.app.melrodor.di;

import android.content.Context;

import com.melrodor.base.B2BEventListener;
import com.melrodor.base.CallListener;
import com.melrodor.base.ChatActivityListener;
import com.melrodor.base.Config;
import com.melrodor.client.ClientInfoRepository;
import com.melrodor.client.UserInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigFactory implements Factory<Config> {
  private final ConfigModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ClientInfoRepository> clientInfoProvider;
  private final Provider<UserInfoRepository> userInfoRepositoryProvider;
  private final Provider<ChatActivityListener> activityListenerProvider;
  private final Provider<CallListener> callListenerProvider;
  private final Provider<B2BEventListener> b2BEventListenerProvider;

  public ConfigModule_ProvideConfigFactory(ConfigModule module, Provider<Context> contextProvider, Provider<ClientInfoRepository> clientInfoProvider, Provider<UserInfoRepository> userInfoRepositoryProvider, Provider<ChatActivityListener> activityListenerProvider, Provider<CallListener> callListenerProvider, Provider<B2BEventListener> b2BEventListenerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientInfoProvider = clientInfoProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.activityListenerProvider = activityListenerProvider;
    this.callListenerProvider = callListenerProvider;
    this.b2BEventListenerProvider = b2BEventListenerProvider;
  }

  @Override
  public Config get() {
    return provideInstance(module, contextProvider, clientInfoProvider, userInfoRepositoryProvider, activityListenerProvider, callListenerProvider, b2BEventListenerProvider);
  }

  public static Config provideInstance(ConfigModule module, Provider<Context> contextProvider, Provider<ClientInfoRepository> clientInfoProvider, Provider<UserInfoRepository> userInfoRepositoryProvider, Provider<ChatActivityListener> activityListenerProvider, Provider<CallListener> callListenerProvider, Provider<B2BEventListener> b2BEventListenerProvider) {
    // The providers are resolved left to right before provideConfig runs. If one throws, the build
    // stops and the later providers are never called. With unscoped providers, each call may also
    // build fresh repositories and listeners.
    return proxyProvideConfig(module, contextProvider.get(), clientInfoProvider.get(), userInfoRepositoryProvider.get(), activityListenerProvider.get(), callListenerProvider.get(), b2BEventListenerProvider.get());
  }

  /**
   * The provider objects are stored, not resolved, so no dependency is touched until get() is
   * called.
   */
  public static ConfigModule_ProvideConfigFactory create(ConfigModule module, Provider<Context> contextProvider, Provider<ClientInfoRepository> clientInfoProvider, Provider<UserInfoRepository> userInfoRepositoryProvider, Provider<ChatActivityListener> activityListenerProvider, Provider<CallListener> callListenerProvider, Provider<B2BEventListener> b2BEventListenerProvider) {
    return new ConfigModule_ProvideConfigFactory(module, contextProvider, clientInfoProvider, userInfoRepositoryProvider, activityListenerProvider, callListenerProvider, b2BEventListenerProvider);
  }

  public static Config proxyProvideConfig(ConfigModule instance, Context context, ClientInfoRepository clientInfo, UserInfoRepository userInfoRepository, ChatActivityListener activityListener, CallListener callListener, B2BEventListener b2BEventListener) {
    // A null Config from the module throws NullPointerException with this message. Callers that
    // already hold the six values can call this method directly and skip the providers.
    return Preconditions.checkNotNull(instance.provideConfig(context, clientInfo, userInfoRepository, activityListener, callListener, b2BEventListener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
