/*
 * Supplies a MessageRepository to the dependency graph by calling RepositoryModule with a
 * ChatMessageDao. get() goes through provideInstance, which resolves the DAO, and then
 * proxyProvideMessageRepository, which rejects a null repository.
 */
package com.melrodor.base;

import com.melrodor.db.messages.ChatMessageDao;
import com.melrodor.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
  private final RepositoryModule module;

  private final Provider<ChatMessageDao> messageDaoProvider;

  public RepositoryModule_ProvideMessageRepositoryFactory(RepositoryModule module,
      Provider<ChatMessageDao> messageDaoProvider) {
    this.module = module;
    this.messageDaoProvider = messageDaoProvider;
  }

  @Override
  public MessageRepository get() {
    return provideInstance(module, messageDaoProvider);
  }

  public static MessageRepository provideInstance(RepositoryModule module,
      Provider<ChatMessageDao> messageDaoProvider) {
    // The DAO provider is queried on every call, and the module is invoked each time, so this
    // factory itself never reuses a repository.
    return proxyProvideMessageRepository(module, messageDaoProvider.get());
  }

  public static RepositoryModule_ProvideMessageRepositoryFactory create(RepositoryModule module,
      Provider<ChatMessageDao> messageDaoProvider) {
    return new RepositoryModule_ProvideMessageRepositoryFactory(module, messageDaoProvider);
  }

  public static MessageRepository proxyProvideMessageRepository(RepositoryModule instance,
      ChatMessageDao messageDao) {
    // A null from provideMessageRepository becomes a NullPointerException carrying this message
    // rather than flowing on to presenters and interactors.
    return Preconditions.checkNotNull(instance.provideMessageRepository(messageDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
