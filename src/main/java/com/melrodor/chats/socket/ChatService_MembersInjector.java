/*
 * Injects the repositories a ChatService needs after the service object already exists, because
 * they are set as fields rather than passed to a constructor. injectMembers takes one
 * MessageRepository and one RoomRepository from the captured providers and stores them through the
 * static setters, message repository first.
 */
package com.melrodor.chats.socket;

import com.melrodor.repository.MessageRepository;
import com.melrodor.repository.RoomRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatService_MembersInjector implements MembersInjector<ChatService> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<RoomRepository> roomRepositoryProvider;

  public ChatService_MembersInjector(Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
  }

  public static MembersInjector<ChatService> create(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<RoomRepository> roomRepositoryProvider) {
    return new ChatService_MembersInjector(messageRepositoryProvider, roomRepositoryProvider);
  }

  @Override
  public void injectMembers(ChatService instance) {
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectRoomRepository(instance, roomRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, which requires ChatService to declare messageRepository as
   * non-private within this package.
   */
  public static void injectMessageRepository(ChatService instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  /**
   * The same direct write for the room repository. Calling it alone leaves the message repository
   * untouched.
   */
  public static void injectRoomRepository(ChatService instance, RoomRepository roomRepository) {
    instance.roomRepository = roomRepository;
  }
}
