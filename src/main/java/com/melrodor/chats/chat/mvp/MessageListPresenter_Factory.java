/*
 * Builds MessageListPresenter from a ChatInteractor, a MessageRepository and a RoomRepository.
 * get() forwards the stored providers to provideInstance, which resolves them and calls the
 * constructor; newMessageListPresenter does the same with values the caller already holds. Because
 * resolution happens inside each get(), dependency instances are fetched fresh per request unless
 * their own providers reuse them.
 */
package com.melrodor.chats.chat.mvp;

import com.melrodor.repository.MessageRepository;
import com.melrodor.repository.RoomRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageListPresenter_Factory implements Factory<MessageListPresenter> {
  /**
   * This provider is typed as the ChatInteractor interface, so the presenter receives whichever
   * implementation the graph binds to it, for example one built by ChatInteractorImpl_Factory.
   */
  private final Provider<ChatInteractor> chatInteractorProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<RoomRepository> roomRepositoryProvider;

  public MessageListPresenter_Factory(Provider<ChatInteractor> chatInteractorProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider) {
    this.chatInteractorProvider = chatInteractorProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
  }

  @Override
  public MessageListPresenter get() {
    return provideInstance(chatInteractorProvider, messageRepositoryProvider, roomRepositoryProvider);
  }

  public static MessageListPresenter provideInstance(
      Provider<ChatInteractor> chatInteractorProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider) {
    // The three providers are resolved left to right, matching the constructor's parameters, and a
    // new presenter results on every call.
    return new MessageListPresenter(chatInteractorProvider.get(), messageRepositoryProvider.get(), roomRepositoryProvider.get());
  }

  public static MessageListPresenter_Factory create(
      Provider<ChatInteractor> chatInteractorProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider) {
    return new MessageListPresenter_Factory(chatInteractorProvider, messageRepositoryProvider, roomRepositoryProvider);
  }

  /**
   * This skips providers entirely, so the caller is responsible for passing already-built
   * dependencies.
   */
  public static MessageListPresenter newMessageListPresenter(ChatInteractor chatInteractor,
      MessageRepository messageRepository, RoomRepository roomRepository) {
    return new MessageListPresenter(chatInteractor, messageRepository, roomRepository);
  }
}
