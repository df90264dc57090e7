/*
 * Fills the config field of an IncomingCallActivity: injectMembers reads one Config from the
 * stored provider per call and passes it to injectConfig, a static setter callers can also use
 * with a Config already in hand.
 */
package chapters.calls;

import com.melrodor.base.Config;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingCallActivity_MembersInjector implements MembersInjector<IncomingCallActivity> {
  private final Provider<Config> configProvider;

  public IncomingCallActivity_MembersInjector(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  public static MembersInjector<IncomingCallActivity> create(Provider<Config> configProvider) {
    return new IncomingCallActivity_MembersInjector(configProvider);
  }

  @Override
  public void injectMembers(IncomingCallActivity instance) {
    // The provider is read on each injection; nothing is kept here.
    injectConfig(instance, configProvider.get());
  }

  public static void injectConfig(IncomingCallActivity instance, Config config) {
    instance.config = config;
  }
}
