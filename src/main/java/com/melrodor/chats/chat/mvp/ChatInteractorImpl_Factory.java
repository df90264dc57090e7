/*
 * Builds ChatInteractorImpl for the dependency graph from a MessageRepository, a RoomRepository
 * and an Android Context. get() hands the three providers to provideInstance, which resolves each
 * one and calls the constructor. create wraps the providers into a factory, and
 * newChatInteractorImpl builds directly from values the caller has already resolved.
 */
package com.melrodor.chats.chat.mvp;

import android.content.Context;

import com.melrodor.repository.MessageRepository;
import com.melrodor.repository.RoomRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatInteractorImpl_Factory implements Factory<ChatInteractorImpl> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<RoomRepository> roomRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ChatInteractorImpl_Factory(Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider, Provider<Context> contextProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChatInteractorImpl get() {
    // Every call makes a new ChatInteractorImpl; the factory keeps no instance between calls.
    return provideInstance(messageRepositoryProvider, roomRepositoryProvider, contextProvider);
  }

  public static ChatInteractorImpl provideInstance(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider, Provider<Context> contextProvider) {
    // Java evaluates arguments left to right, so the message repository is fetched first, then the
    // room repository, then the context, in the constructor's parameter order.
    return new ChatInteractorImpl(messageRepositoryProvider.get(), roomRepositoryProvider.get(), contextProvider.get());
  }

  public static ChatInteractorImpl_Factory create(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider, Provider<Context> contextProvider) {
    return new ChatInteractorImpl_Factory(messageRepositoryProvider, roomRepositoryProvider, contextProvider);
  }

  /**
   * Unlike provideInstance, this takes ready instances and does no provider lookup.
   */
  public static ChatInteractorImpl newChatInteractorImpl(MessageRepository messageRepository,
      RoomRepository roomRepository, Context context) {
    return new ChatInteractorImpl(messageRepository, roomRepository, context);
  }
}
