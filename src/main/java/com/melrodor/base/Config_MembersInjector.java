/*
 * Fills four fields of an existing Config with a RoomRepository, MessageRepository,
 * ContactsRepository and ContactUtils. injectMembers resolves each provider and assigns the
 * results in that fixed order through the static inject methods. Those methods write Config's
 * fields directly, so the fields must stay visible to this package. The static methods can also be
 * called on their own, as DaggerChatComponent does with objects it builds itself.
 */
package com.melrodor.base;

import com.melrodor.contacts.ContactUtils;
import com.melrodor.repository.ContactsRepository;
import com.melrodor.repository.MessageRepository;
import com.melrodor.repository.RoomRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Config_MembersInjector implements MembersInjector<Config> {
  private final Provider<RoomRepository> roomRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<ContactUtils> contactUtilsProvider;

  public Config_MembersInjector(Provider<RoomRepository> roomRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<ContactUtils> contactUtilsProvider) {
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    this.contactUtilsProvider = contactUtilsProvider;
  }

  public static MembersInjector<Config> create(
      Provider<RoomRepository> roomRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<ContactUtils> contactUtilsProvider) {
    return new Config_MembersInjector(
        roomRepositoryProvider, messageRepositoryProvider, contactsRepositoryProvider, contactUtilsProvider);
  }

  @Override
  public void injectMembers(Config instance) {
    // Each provider is asked once per injectMembers call. If a provider throws, the earlier fields
    // stay set and the later ones are left unchanged.
    injectRoomRepository(instance, roomRepositoryProvider.get());
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectContactsRepository(instance, contactsRepositoryProvider.get());
    injectContactUtils(instance, contactUtilsProvider.get());
  }

  public static void injectRoomRepository(Config instance, RoomRepository roomRepository) {
    // This is a plain assignment: a null argument is stored as is, and any existing value is
    // overwritten, so injecting twice replaces all four references.
    instance.roomRepository = roomRepository;
  }

  public static void injectMessageRepository(Config instance, MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectContactsRepository(Config instance, ContactsRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectContactUtils(Config instance, ContactUtils contactUtils) {
    instance.contactUtils = contactUtils;
  }
}
