/*
 * Fills MelroDorMessagingService's config field. injectMembers asks the provider for a Config on
 * every call and assigns it through injectConfig.
 */
package cloud;

import com.melrodor.base.Config;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MelroDorMessagingService_MembersInjector implements MembersInjector<MelroDorMessagingService> {
  private final Provider<Config> configProvider;

  public MelroDorMessagingService_MembersInjector(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  public static MembersInjector<MelroDorMessagingService> create(Provider<Config> configProvider) {
    return new MelroDorMessagingService_MembersInjector(configProvider);
  }

  @Override
  public void injectMembers(MelroDorMessagingService instance) {
    injectConfig(instance, configProvider.get());
  }

  /**
   * Static, so a caller that already holds a Config can set the field directly. It writes the
   * field without checks.
   */
  public static void injectConfig(MelroDorMessagingService instance, Config config) {
    instance.config = config;
  }
}
