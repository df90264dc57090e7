/*
 * Builds CallHistoryPresenter instances for Dagger from four providers. get() delegates to
 * provideInstance, which pulls one AppApi, ClientInfoRepository, PreferenceStorage and Config and
 * passes them to the constructor in that order. create wraps the providers in a factory.
 * newCallHistoryPresenter skips the providers and takes ready values.
 */
package chapters.history;

import com.melrodor.base.Config;
import com.melrodor.client.ClientInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import network.AppApi;

import storage.PreferenceStorage;

public final class CallHistoryPresenter_Factory implements Factory<CallHistoryPresenter> {
  private final Provider<AppApi> appApiProvider;

  private final Provider<ClientInfoRepository> clientInfoRepositoryProvider;

  private final Provider<PreferenceStorage> dataStorageProvider;

  private final Provider<Config> configProvider;

  public CallHistoryPresenter_Factory(Provider<AppApi> appApiProvider,
      Provider<ClientInfoRepository> clientInfoRepositoryProvider,
      Provider<PreferenceStorage> dataStorageProvider, Provider<Config> configProvider) {
    this.appApiProvider = appApiProvider;
    this.clientInfoRepositoryProvider = clientInfoRepositoryProvider;
    this.dataStorageProvider = dataStorageProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CallHistoryPresenter get() {
    // Nothing is cached here, so every get() builds a new presenter. Any reuse has to come from
    // whatever holds this factory.
    return provideInstance(appApiProvider, clientInfoRepositoryProvider, dataStorageProvider, configProvider);
  }

  public static CallHistoryPresenter provideInstance(Provider<AppApi> appApiProvider,
      Provider<ClientInfoRepository> clientInfoRepositoryProvider,
      Provider<PreferenceStorage> dataStorageProvider, Provider<Config> configProvider) {
    // Java evaluates the arguments left to right, so the AppApi provider is called first. A
    // provider that throws stops construction before the remaining providers run.
    return new CallHistoryPresenter(appApiProvider.get(), clientInfoRepositoryProvider.get(), dataStorageProvider.get(), configProvider.get());
  }

  public static CallHistoryPresenter_Factory create(Provider<AppApi> appApiProvider,
      Provider<ClientInfoRepository> clientInfoRepositoryProvider,
      Provider<PreferenceStorage> dataStorageProvider, Provider<Config> configProvider) {
    return new CallHistoryPresenter_Factory(appApiProvider, clientInfoRepositoryProvider, dataStorageProvider, configProvider);
  }

  public static CallHistoryPresenter newCallHistoryPresenter(AppApi appApi,
      ClientInfoRepository clientInfoRepository, PreferenceStorage dataStorage, Config config) {
    return new CallHistoryPresenter(appApi, clientInfoRepository, dataStorage, config);
  }
}
