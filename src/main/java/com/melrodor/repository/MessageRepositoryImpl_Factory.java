/*
 * Builds MessageRepositoryImpl objects for Dagger around a ChatMessageDao. get delegates to
 * provideInstance, which resolves the DAO provider and passes the DAO to the constructor. create
 * wraps a provider, and newMessageRepositoryImpl skips providers entirely.
 */
package com.melrodor.repository;

import com.melrodor.db.messages.ChatMessageDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageRepositoryImpl_Factory implements Factory<MessageRepositoryImpl> {
  private final Provider<ChatMessageDao> messageDaoProvider;

  public MessageRepositoryImpl_Factory(Provider<ChatMessageDao> messageDaoProvider) {
    this.messageDaoProvider = messageDaoProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    return provideInstance(messageDaoProvider);
  }

  public static MessageRepositoryImpl provideInstance(
      Provider<ChatMessageDao> messageDaoProvider) {
    // A new repository is built on each call, even when the provider hands back the same DAO.
    return new MessageRepositoryImpl(messageDaoProvider.get());
  }

  public static MessageRepositoryImpl_Factory create(
      Provider<ChatMessageDao> messageDaoProvider) {
    return new MessageRepositoryImpl_Factory(messageDaoProvider);
  }

  public static MessageRepositoryImpl newMessageRepositoryImpl(ChatMessageDao messageDao) {
    return new MessageRepositoryImpl(messageDao);
  }
}
