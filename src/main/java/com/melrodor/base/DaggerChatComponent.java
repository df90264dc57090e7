/*
 * Implements ChatComponent by wiring database, DAO, repository, interactor and presenter objects
 * into Config, the chat screens, the contact lists, the profile screen and ChatService. Builder
 * collects the modules, build() creates the component, and the constructor runs initialize.
 * initialize sets up providers for the database, the three DAOs and ContactUtils, each wrapped in
 * DoubleCheck so it is built only when first needed and then once per component. Repositories, the
 * chat interactor and presenters are built instead by the private get methods, through direct
 * module calls each time they are requested.
 */
package com.melrodor.base;

import android.content.Context;

import com.melrodor.chats.chat.mvp.ChatInteractor;
import com.melrodor.chats.chat.mvp.MessageListPresenter;
import com.melrodor.chats.chat.mvp.RoomPresenter;
import com.melrodor.chats.chat.ui.ChatFragment;
import com.melrodor.chats.chat.ui.ChatFragment_MembersInjector;
import com.melrodor.chats.chat.ui.ChatHistoryActivity;
import com.melrodor.chats.chat.ui.ChatHistoryActivity_MembersInjector;
import com.melrodor.chats.rooms.DialogsFragment;
import com.melrodor.chats.rooms.DialogsFragment_MembersInjector;
import com.melrodor.chats.rooms.mvp.DialogsPresenter;
import com.melrodor.chats.socket.ChatService;
import com.melrodor.chats.socket.ChatService_MembersInjector;
import com.melrodor.contacts.BaseContactsFragment;
import com.melrodor.contacts.BaseContactsFragment_MembersInjector;
import com.melrodor.contacts.ContactListPresenter;
import com.melrodor.contacts.ContactUtils;
import com.melrodor.contacts.MultipleContactsListFragment;
import com.melrodor.contacts.MultipleContactsListFragment_MembersInjector;
import com.melrodor.db.AppDatabase;
import com.melrodor.db.contacts.LocalContactDao;
import com.melrodor.db.messages.ChatMessageDao;
import com.melrodor.db.rooms.RoomsDao;
import com.melrodor.profile.ProfileActivity;
import com.melrodor.profile.ProfileActivity_MembersInjector;
import com.melrodor.profile.ProfilePresenter;
import com.melrodor.repository.ContactsRepository;
import com.melrodor.repository.MessageRepository;
import com.melrodor.repository.RoomRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChatComponent implements ChatComponent {
  /**
   * Not wrapped in DoubleCheck, so every get() calls AppModule.provideContext again.
   */
  private Provider<Context> provideContextProvider;

  private Provider<AppDatabase> provideDatabaseProvider;

  private Provider<RoomsDao> provideRoomsDaoProvider;

  /**
   * Kept, along with interactorsModule and appModule, because the get methods call module methods
   * directly instead of going through stored providers.
   */
  private RepositoryModule repositoryModule;

  private Provider<ChatMessageDao> provideMessagesDaoProvider;

  private Provider<LocalContactDao> provideContactsDaoProvider;

  /**
   * Unscoped. It is stored only to feed the ContactUtils provider; other code gets contacts
   * repositories from getContactsRepository.
   */
  private Provider<ContactsRepository> provideContactsRepositoryProvider;

  private Provider<ContactUtils> provideContactUtilsRepositoryProvider;

  private InteractorsModule interactorsModule;

  private AppModule appModule;

  private DaggerChatComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private RoomRepository getRoomRepository() {
    // Each call runs the module's provide method again. Only the DAO passed in is shared, because
    // its provider is double-checked.
    return RepositoryModule_ProvideRoomsRepositoryFactory.proxyProvideRoomsRepository(
        repositoryModule, provideRoomsDaoProvider.get());
  }

  private MessageRepository getMessageRepository() {
    return RepositoryModule_ProvideMessageRepositoryFactory.proxyProvideMessageRepository(
        repositoryModule, provideMessagesDaoProvider.get());
  }

  private ContactsRepository getContactsRepository() {
    return RepositoryModule_ProvideContactsRepositoryFactory.proxyProvideContactsRepository(
        repositoryModule, provideContactsDaoProvider.get());
  }

  private ChatInteractor getChatInteractor() {
    // Context is taken straight from AppModule rather than from provideContextProvider; both end
    // in the same module call.
    return InteractorsModule_ProvideChatInteractorFactory.proxyProvideChatInteractor(
        interactorsModule,
        getMessageRepository(),
        getRoomRepository(),
        AppModule_ProvideContextFactory.proxyProvideContext(appModule));
  }

  private MessageListPresenter getMessageListPresenter() {
    // The interactor and this presenter get their message and room repositories from separate
    // module calls. They share a repository object only if RepositoryModule itself returns one.
    return new MessageListPresenter(getChatInteractor(), getMessageRepository(), getRoomRepository());
  }

  private RoomPresenter getRoomPresenter() {
    return new RoomPresenter(getRoomRepository(), getContactsRepository());
  }

  private DialogsPresenter getDialogsPresenter() {
    // Each presenter getter builds a new presenter, so two injected fragments never share one
    // through this component.
    return new DialogsPresenter(getChatInteractor(), getRoomRepository(), getContactsRepository());
  }

  private ContactListPresenter getContactListPresenter() {
    return new ContactListPresenter(getContactsRepository());
  }

  private ProfilePresenter getProfilePresenter() {
    return new ProfilePresenter(getRoomRepository(), getContactsRepository());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters: each provider below must be created after every provider it is passed,
    // because the factory stores the reference it receives. Moving a line above its dependency
    // would store a still-null field.
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

    // DoubleCheck builds the database on the first get() of this provider or of any DAO provider,
    // and returns that same instance afterwards.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            DbModule_ProvideDatabaseFactory.create(builder.dbModule, provideContextProvider));

    this.provideRoomsDaoProvider =
        DoubleCheck.provider(
            DbModule_ProvideRoomsDaoFactory.create(builder.dbModule, provideDatabaseProvider));

    this.repositoryModule = builder.repositoryModule;

    this.provideMessagesDaoProvider =
        DoubleCheck.provider(
            DbModule_ProvideMessagesDaoFactory.create(builder.dbModule, provideDatabaseProvider));

    this.provideContactsDaoProvider =
        DoubleCheck.provider(
            DbModule_ProvideContactsDaoFactory.create(builder.dbModule, provideDatabaseProvider));

    // Left unscoped, so the ContactUtils factory gets a repository from a fresh module call when
    // it first runs.
    this.provideContactsRepositoryProvider =
        RepositoryModule_ProvideContactsRepositoryFactory.create(
            builder.repositoryModule, provideContactsDaoProvider);

    // ContactUtils is built once. Later injections reuse it, together with the contacts repository
    // it was given at that time.
    this.provideContactUtilsRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideContactUtilsRepositoryFactory.create(
                builder.repositoryModule, provideContextProvider, provideContactsRepositoryProvider));

    this.interactorsModule = builder.interactorsModule;
    this.appModule = builder.appModule;
  }

  @Override
  public void inject(Config config) {
    injectConfig(config);
  }

  @Override
  public void inject(ChatFragment chatFragment) {
    injectChatFragment(chatFragment);
  }

  @Override
  public void inject(ChatHistoryActivity chatHistoryActivity) {
    injectChatHistoryActivity(chatHistoryActivity);
  }

  @Override
  public void inject(DialogsFragment dialogsFragment) {
    injectDialogsFragment(dialogsFragment);
  }

  @Override
  public void inject(ChatService chatService) {
    injectChatService(chatService);
  }

  @Override
  public void inject(BaseContactsFragment baseContactsFragment) {
    injectBaseContactsFragment(baseContactsFragment);
  }

  @Override
  public void inject(MultipleContactsListFragment multipleContactsListFragment) {
    injectMultipleContactsListFragment(multipleContactsListFragment);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    injectProfileActivity(profileActivity);
  }

  /**
   * Sets Config's four fields in the order room, message, contacts, then ContactUtils. The first
   * line already resolves the rooms DAO, which creates the database if no earlier call did.
   */
  private Config injectConfig(Config instance) {
    Config_MembersInjector.injectRoomRepository(instance, getRoomRepository());
    Config_MembersInjector.injectMessageRepository(instance, getMessageRepository());
    Config_MembersInjector.injectContactsRepository(instance, getContactsRepository());
    Config_MembersInjector.injectContactUtils(instance, provideContactUtilsRepositoryProvider.get());
    return instance;
  }

  private ChatFragment injectChatFragment(ChatFragment instance) {
    ChatFragment_MembersInjector.injectPresenter(instance, getMessageListPresenter());
    return instance;
  }

  private ChatHistoryActivity injectChatHistoryActivity(ChatHistoryActivity instance) {
    ChatHistoryActivity_MembersInjector.injectPresenter(instance, getRoomPresenter());
    return instance;
  }

  private DialogsFragment injectDialogsFragment(DialogsFragment instance) {
    DialogsFragment_MembersInjector.injectDialogsPresenter(instance, getDialogsPresenter());
    // The presenter and this fragment field receive contacts repositories from separate module
    // calls.
    DialogsFragment_MembersInjector.injectContactsRepository(instance, getContactsRepository());
    return instance;
  }

  private ChatService injectChatService(ChatService instance) {
    ChatService_MembersInjector.injectRoomRepository(instance, getRoomRepository());
    ChatService_MembersInjector.injectMessageRepository(instance, getMessageRepository());
    return instance;
  }

  private BaseContactsFragment injectBaseContactsFragment(BaseContactsFragment instance) {
    BaseContactsFragment_MembersInjector.injectContactsPresenter(instance, getContactListPresenter());
    return instance;
  }

  private MultipleContactsListFragment injectMultipleContactsListFragment(
      MultipleContactsListFragment instance) {
    MultipleContactsListFragment_MembersInjector.injectContactsPresenter(
        instance, getContactListPresenter());
    return instance;
  }

  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectPresenter(instance, getProfilePresenter());
    return instance;
  }

  /**
   * Mutable holder for the four modules. Setters may be called in any order and repeated; the last
   * value wins.
   */
  public static final class Builder {
    private AppModule appModule;

    private DbModule dbModule;

    private RepositoryModule repositoryModule;

    private InteractorsModule interactorsModule;

    private Builder() {}

    /**
     * Only AppModule is required, because the component needs it for Context. The other modules
     * fall back to new instances made with their default constructors. Calling build() again
     * creates a second component with its own DoubleCheck providers, so the database and DAOs are
     * resolved again while these module objects are reused.
     */
    public ChatComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (interactorsModule == null) {
        this.interactorsModule = new InteractorsModule();
      }
      return new DaggerChatComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException at once, so a null module cannot be mistaken for
      // an unset one at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder interactorsModule(InteractorsModule interactorsModule) {
      this.interactorsModule = Preconditions.checkNotNull(interactorsModule);
      return this;
    }
  }
}
