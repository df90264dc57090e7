/*
 * Fills the config field of an OutgoingCallActivity: injectMembers reads one Config from the
 * stored provider per call and passes it to injectConfig, a static setter callers can also use
 * with a Config already in hand.
 */
package chapters.calls;

import com.melrodor.base.Config;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OutgoingCallActivity_MembersInjector implements MembersInjector<OutgoingCallActivity> {
  private final Provider<Config> configProvider;

  public OutgoingCallActivity_MembersInjector(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  public static MembersInjector<OutgoingCallActivity> create(Provider<Config> configProvider) {
    return new OutgoingCallActivity_MembersInjector(configProvider);
  }

  @Override
  public void injectMembers(OutgoingCallActivity instance) {
    // The provider is read on each injection; nothing is kept here.
    injectConfig(instance, configProvider.get());
  }

  public static void injectConfig(OutgoingCallActivity instance, Config config) {
    instance.config = config;
  }
}
