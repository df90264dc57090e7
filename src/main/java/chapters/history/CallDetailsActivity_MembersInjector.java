/*
 * Fills the config field of a CallDetailsActivity for Dagger member injection. The injector keeps
 * a Provider<Config>, and each injectMembers call asks it for a Config and assigns it through the
 * static injectConfig helper.
 */
package chapters.history;

import com.melrodor.base.Config;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallDetailsActivity_MembersInjector implements MembersInjector<CallDetailsActivity> {
  private final Provider<Config> configProvider;

  public CallDetailsActivity_MembersInjector(Provider<Config> configProvider) {
    this.configProvider = configProvider;
  }

  public static MembersInjector<CallDetailsActivity> create(Provider<Config> configProvider) {
    return new CallDetailsActivity_MembersInjector(configProvider);
  }

  @Override
  public void injectMembers(CallDetailsActivity instance) {
    // A fresh get() runs on every injection, so whether activities share one Config depends on how
    // the provider is bound.
    injectConfig(instance, configProvider.get());
  }

  public static void injectConfig(CallDetailsActivity instance, Config config) {
    instance.config = config;
  }
}
