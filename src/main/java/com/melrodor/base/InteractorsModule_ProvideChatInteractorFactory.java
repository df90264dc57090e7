/*
 * Supplies ChatInteractor objects to Dagger from InteractorsModule. get() goes through
 * provideInstance, which takes one value from each of the three providers and passes them to
 * proxyProvideChatInteractor. That method calls the module and rejects a null interactor. The four
 * fields are set once in the constructor and used on every get().
 */
package com.melrodor.base;

import android.content.Context;

import com.melrodor.chats.chat.mvp.ChatInteractor;
import com.melrodor.repository.MessageRepository;
import com.melrodor.repository.RoomRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorsModule_ProvideChatInteractorFactory implements Factory<ChatInteractor> {
  private final InteractorsModule module;
  private final Provider<MessageRepository> messageRepositoryProvider;
  private final Provider<RoomRepository> roomRepositoryProvider;
  private final Provider<Context> contextProvider;

  public InteractorsModule_ProvideChatInteractorFactory(InteractorsModule module, Provider<MessageRepository> messageRepositoryProvider, Provider<RoomRepository> roomRepositoryProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatInteractor get() {
    return provideInstance(module, messageRepositoryProvider, roomRepositoryProvider, contextProvider);
  }

  public static ChatInteractor provideInstance(InteractorsModule module, Provider<MessageRepository> messageRepositoryProvider, Provider<RoomRepository> roomRepositoryProvider, Provider<Context> contextProvider) {
    // The providers are read in the order message repository, room repository, context, and again
    // on each call. Whether the same objects come back depends on how those providers are bound.
    return proxyProvideChatInteractor(module, messageRepositoryProvider.get(), roomRepositoryProvider.get(), contextProvider.get());
  }

  public static InteractorsModule_ProvideChatInteractorFactory create(InteractorsModule module, Provider<MessageRepository> messageRepositoryProvider, Provider<RoomRepository> roomRepositoryProvider, Provider<Context> contextProvider) {
    return new InteractorsModule_ProvideChatInteractorFactory(module, messageRepositoryProvider, roomRepositoryProvider, contextProvider);
  }

  public static ChatInteractor proxyProvideChatInteractor(InteractorsModule instance, MessageRepository messageRepository, RoomRepository roomRepository, Context context) {
    // The argument order must match provideChatInteractor's parameters. A null result fails with
    // the message instead of being injected.
    return Preconditions.checkNotNull(instance.provideChatInteractor(messageRepository, roomRepository, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
