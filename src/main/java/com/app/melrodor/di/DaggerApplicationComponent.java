/*
 * Builds a Dagger object graph and injects it into the activities, fragments and messaging service
 * listed in the inject methods. The Builder collects the modules and defaults every one except
 * ApplicationModule. The constructor then wires the providers in dependency order, from the
 * Context through storage and networking up to the shared Config. Providers wrapped in DoubleCheck
 * hand out one instance per component, while AppApi and its HTTP pieces are requested again on
 * every get(). Presenters and interactors are built fresh for each injection, and each public
 * inject forwards to a private helper that sets fields through the target's MembersInjector.
 */
package com.app.melrodor.di;

import android.content.Context;

import chapters.authorization.SimpleRegistrationActivity;
import chapters.authorization.SimpleRegistrationActivity_MembersInjector;
import chapters.authorization.ValidateCodeActivity;
import chapters.authorization.ValidateCodeActivity_MembersInjector;
import chapters.authorization.mvp.model.RegistrationInteractor;
import chapters.authorization.mvp.model.ValidateCodeInteractor;
import chapters.authorization.mvp.presenter.RegistrationPresenter;
import chapters.authorization.mvp.presenter.SignInPresenter;
import chapters.authorization.mvp.presenter.ValidateCodePresenter;
import chapters.calls.IncomingCallActivity;
import chapters.calls.IncomingCallActivity_MembersInjector;
import chapters.calls.OutgoingCallActivity;
import chapters.calls.OutgoingCallActivity_MembersInjector;
import chapters.history.CallDetailsActivity;
import chapters.history.CallDetailsActivity_MembersInjector;
import chapters.history.CallHistoryAdapter;
import chapters.history.CallHistoryFragment;
import chapters.history.CallHistoryFragment_MembersInjector;
import chapters.history.CallHistoryPresenter;
import chapters.home.activity.HomeActivity;
import chapters.home.activity.HomeActivity_MembersInjector;
import chapters.home.advertisment.TapJoyPlacementListener;
import chapters.home.chatlisteners.ChatActivityListenerImpl;
import chapters.home.fragments.DialerFragment;
import chapters.home.fragments.DialerFragment_MembersInjector;
import chapters.home.mvp.model.DialerInteractor;
import chapters.home.mvp.presenter.DialerPresenter;
import chapters.home.mvp.presenter.HomePresenter;
import chapters.home.mvp.presenter.UserPresenter;
import chapters.settings.SettingsFragment;
import chapters.settings.SettingsFragment_MembersInjector;

import cloud.MelroDorMessagingService;
import cloud.MelroDorMessagingService_MembersInjector;

import com.zaldavio.kutility.network.ServiceGenerator;
import com.melrodor.base.B2BEventListener;
import com.melrodor.base.CallListener;
import com.melrodor.base.ChatActivityListener;
import com.melrodor.base.Config;
import com.melrodor.client.ClientInfoRepository;
import com.melrodor.client.UserInfoRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.AppApi;

import okhttp3.OkHttpClient;

import storage.PreferenceStorage;

/**
 * Instances come only from builder().build(). The constructor is private and runs initialize once,
 * so every provider field is set before any inject call can read it.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * This is the singleton Context, built from the ApplicationModule. Every Context-based provider
   * below reads it, so it must be assigned first.
   */
  private Provider<Context> provideContextProvider;

  private Provider<ClientInfoRepository> provideClientIdRepositoryProvider;

  private Provider<PreferenceStorage> provideDataStorageProvider;

  /**
   * This provider is not wrapped in DoubleCheck, so the component keeps no OkHttpClient: each
   * get() goes back to the ApiModule factory, which reads the scoped PreferenceStorage.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<ServiceGenerator> provideServiceGeneratorProvider;

  /**
   * This provider is also unscoped, so each get() asks the factory again through the
   * ServiceGenerator provider. Every presenter and interactor built below therefore receives an
   * AppApi from its own request.
   */
  private Provider<AppApi> provideAppApiProvider;

  private Provider<UserInfoRepository> provideUserInfoRepositoryProvider;

  private Provider<ChatActivityListener> provideChatActivityListenerProvider;

  private Provider<CallListener> provideCallListenerProvider;

  private Provider<B2BEventListener> provideB2BEventListenerProvider;

  private Provider<Config> provideConfigProvider;

  /**
   * These are kept as plain module references because the getters below call the modules directly
   * for the interactors they supply, rather than going through a provider field.
   */
  private RegistrationModule registrationModule;

  private InteractorModule interactorModule;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * RegistrationModule.provideLoginInteractor is called on every invocation, so each
   * ValidateCodePresenter gets an interactor from its own call. A null result throws
   * NullPointerException.
   */
  private ValidateCodeInteractor getValidateCodeInteractor() {
    return RegistrationModule_ProvideLoginInteractorFactory.proxyProvideLoginInteractor(
        registrationModule, provideAppApiProvider.get());
  }

  private RegistrationInteractor getRegistrationInteractor() {
    return RegistrationModule_ProvideRegistrationInteractorFactory.proxyProvideRegistrationInteractor(
        registrationModule, provideAppApiProvider.get(), provideContextProvider.get());
  }

  /**
   * Two interactors are built in argument order, validation first and then registration, and each
   * goes through its module again. Two injections therefore produce two separate presenters.
   */
  private ValidateCodePresenter getValidateCodePresenter() {
    return new ValidateCodePresenter(getValidateCodeInteractor(), getRegistrationInteractor());
  }

  private UserPresenter getUserPresenter() {
    return new UserPresenter(provideAppApiProvider.get());
  }

  /**
   * Config and storage are DoubleCheck-scoped, so every HomePresenter shares the same two objects
   * even though the presenter itself is new each time.
   */
  private HomePresenter getHomePresenter() {
    return new HomePresenter(provideConfigProvider.get(), provideDataStorageProvider.get());
  }

  private RegistrationPresenter getRegistrationPresenter() {
    return new RegistrationPresenter(getRegistrationInteractor());
  }

  /**
   * This combines the scoped client id repository, storage and Config with an AppApi. The first
   * call may be what builds the whole Config chain set up in initialize.
   */
  private CallHistoryPresenter getCallHistoryPresenter() {
    return new CallHistoryPresenter(
        provideAppApiProvider.get(),
        provideClientIdRepositoryProvider.get(),
        provideDataStorageProvider.get(),
        provideConfigProvider.get());
  }

  private DialerInteractor getDialerInteractor() {
    return InteractorModule_ProvideDialerInteractorFactory.proxyProvideDialerInteractor(
        interactorModule, provideAppApiProvider.get());
  }

  private DialerPresenter getDialerPresenter() {
    return new DialerPresenter(getDialerInteractor(), provideDataStorageProvider.get());
  }

  private TapJoyPlacementListener getTapJoyPlacementListener() {
    return new TapJoyPlacementListener(provideAppApiProvider.get());
  }

  /**
   * Order matters here. Each create() stores the provider field values passed to it at that
   * moment, so a provider must be assigned before any line that hands it on. Moving one later
   * would capture null and fail with NullPointerException on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first value produced and returns it on every later get(), giving one
    // instance per component.
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.provideClientIdRepositoryProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideClientIdRepositoryFactory.create(
                builder.configModule, provideContextProvider));

    this.provideDataStorageProvider =
        DoubleCheck.provider(
            StorageModule_ProvideDataStorageFactory.create(
                builder.storageModule, provideContextProvider));

    // OkHttpClient, ServiceGenerator and AppApi form an unscoped chain: AppApi needs the
    // ServiceGenerator, which in turn needs the client and storage.
    this.provideOkHttpClientProvider =
        ApiModule_ProvideOkHttpClientFactory.create(
            builder.apiModule, provideDataStorageProvider);

    this.provideServiceGeneratorProvider =
        ApiModule_ProvideServiceGeneratorFactory.create(
            builder.apiModule, provideOkHttpClientProvider, provideDataStorageProvider);

    this.provideAppApiProvider =
        ApiModule_ProvideAppApiFactory.create(builder.apiModule, provideServiceGeneratorProvider);

    // This provider is scoped but depends on the unscoped AppApi. It therefore keeps whatever
    // AppApi was used when its first get() built the repository.
    this.provideUserInfoRepositoryProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideUserInfoRepositoryFactory.create(
                builder.configModule, provideAppApiProvider));

    this.provideChatActivityListenerProvider =
        DoubleCheck.provider(ConfigModule_ProvideChatActivityListenerFactory.create(builder.configModule));

    this.provideCallListenerProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideCallListenerFactory.create(builder.configModule, provideContextProvider));

    this.provideB2BEventListenerProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideB2BEventListenerFactory.create(
                builder.configModule, provideContextProvider));

    // Config sits at the top of the graph. For example, the first get() runs the ConfigModule
    // factory holding these six providers, and DoubleCheck stores whatever it returns. A second
    // get() hands back that same Config with no factory call.
    this.provideConfigProvider =
        DoubleCheck.provider(
            ConfigModule_ProvideConfigFactory.create(
                builder.configModule,
                provideContextProvider,
                provideClientIdRepositoryProvider,
                provideUserInfoRepositoryProvider,
                provideChatActivityListenerProvider,
                provideCallListenerProvider,
                provideB2BEventListenerProvider));

    // These module fields are copied last because only the getter methods use them; initialize
    // itself never reads them.
    this.registrationModule = builder.registrationModule;
    this.interactorModule = builder.interactorModule;
  }

  /**
   * Each public inject method forwards to a private helper that returns the instance; that return
   * value is unused here.
   */
  @Override
  public void inject(OutgoingCallActivity activity) {
    injectOutgoingCallActivity(activity);
  }

  @Override
  public void inject(ValidateCodeActivity activity) {
    injectValidateCodeActivity(activity);
  }

  /**
   * No fields are set on CallHistoryAdapter, HomePresenter, ChatActivityListenerImpl or
   * SignInPresenter: these methods return without touching the argument.
   */
  @Override
  public void inject(CallHistoryAdapter adapter) {}

  @Override
  public void inject(HomePresenter presenter) {}

  @Override
  public void inject(ChatActivityListenerImpl chatActivityListener) {}

  @Override
  public void inject(MelroDorMessagingService melroDorMessagingService) {
    injectMelroDorMessagingService(melroDorMessagingService);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public void inject(CallDetailsActivity callDetailsActivity) {
    injectCallDetailsActivity(callDetailsActivity);
  }

  @Override
  public void inject(IncomingCallActivity activity) {
    injectIncomingCallActivity(activity);
  }

  @Override
  public void inject(SignInPresenter signInPresenter) {}

  @Override
  public void inject(SimpleRegistrationActivity activity) {
    injectSimpleRegistrationActivity(activity);
  }

  @Override
  public void inject(CallHistoryFragment fragment) {
    injectCallHistoryFragment(fragment);
  }

  @Override
  public void inject(DialerFragment dialerFragment) {
    injectDialerFragment(dialerFragment);
  }

  /**
   * Only the Config field is set. If this is the first Config request in the component's life, it
   * builds the whole Config chain.
   */
  private OutgoingCallActivity injectOutgoingCallActivity(OutgoingCallActivity instance) {
    OutgoingCallActivity_MembersInjector.injectConfig(
        instance, provideConfigProvider.get());
    return instance;
  }

  private ValidateCodeActivity injectValidateCodeActivity(ValidateCodeActivity instance) {
    ValidateCodeActivity_MembersInjector.injectPresenter(
        instance, getValidateCodePresenter());
    return instance;
  }

  private MelroDorMessagingService injectMelroDorMessagingService(MelroDorMessagingService instance) {
    MelroDorMessagingService_MembersInjector.injectConfig(
        instance, provideConfigProvider.get());
    return instance;
  }

  /**
   * Three fields are set in a fixed order: a new UserPresenter, then the shared Config, then the
   * shared storage. Config and storage are the same objects that the other targets receive.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectUserPresenter(
        instance, getUserPresenter());
    SettingsFragment_MembersInjector.injectConfig(instance, provideConfigProvider.get());
    SettingsFragment_MembersInjector.injectStorage(instance, provideDataStorageProvider.get());
    return instance;
  }

  /**
   * The presenter is new for each activity, while storage and Config are component-wide
   * singletons; the HomePresenter receives those same two objects.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectPresenter(instance, getHomePresenter());
    HomeActivity_MembersInjector.injectStorage(instance, provideDataStorageProvider.get());
    HomeActivity_MembersInjector.injectConfig(instance, provideConfigProvider.get());
    return instance;
  }

  private CallDetailsActivity injectCallDetailsActivity(CallDetailsActivity instance) {
    CallDetailsActivity_MembersInjector.injectConfig(
        instance, provideConfigProvider.get());
    return instance;
  }

  private IncomingCallActivity injectIncomingCallActivity(IncomingCallActivity instance) {
    IncomingCallActivity_MembersInjector.injectConfig(
        instance, provideConfigProvider.get());
    return instance;
  }

  private SimpleRegistrationActivity injectSimpleRegistrationActivity(
      SimpleRegistrationActivity instance) {
    SimpleRegistrationActivity_MembersInjector.injectRegistrationPresenter(
        instance, getRegistrationPresenter());
    return instance;
  }

  private CallHistoryFragment injectCallHistoryFragment(CallHistoryFragment instance) {
    CallHistoryFragment_MembersInjector.injectPresenter(
        instance, getCallHistoryPresenter());
    return instance;
  }

  /**
   * The presenter and the placement listener are both created fresh, and each makes its own AppApi
   * request to the unscoped provider.
   */
  private DialerFragment injectDialerFragment(DialerFragment instance) {
    DialerFragment_MembersInjector.injectPresenter(
        instance, getDialerPresenter());
    DialerFragment_MembersInjector.injectPlacementListener(
        instance, getTapJoyPlacementListener());
    return instance;
  }

  /**
   * This collects the six modules. Every setter is optional except applicationModule, and calling
   * a setter again replaces the earlier value.
   */
  public static final class Builder {
    private ConfigModule configModule;

    private ApplicationModule applicationModule;

    private ApiModule apiModule;

    private RegistrationModule registrationModule;

    private StorageModule storageModule;

    private InteractorModule interactorModule;

    private Builder() {}

    /**
     * Any unset module is filled with a default instance, except ApplicationModule, which has no
     * default and makes build() throw IllegalStateException when absent. The Builder then hands
     * itself to the component, which reads its fields once.
     */
    public ApplicationComponent build() {
      if (configModule == null) {
        this.configModule = new ConfigModule();
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (registrationModule == null) {
        this.registrationModule = new RegistrationModule();
      }
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * checkNotNull throws NullPointerException on null, so a module may be left unset but can
     * never be set to null.
     */
    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder registrationModule(RegistrationModule registrationModule) {
      this.registrationModule = Preconditions.checkNotNull(registrationModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder interactorModule(InteractorModule interactorModule) {
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }
  }
}
