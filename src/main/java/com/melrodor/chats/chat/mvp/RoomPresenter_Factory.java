/*
 * Builds RoomPresenter from a RoomRepository and a ContactsRepository. get() passes both providers
 * to provideInstance, which resolves them in constructor order and creates the presenter.
 * newRoomPresenter builds from values that are already resolved.
 */
package com.melrodor.chats.chat.mvp;

import com.melrodor.repository.ContactsRepository;
import com.melrodor.repository.RoomRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomPresenter_Factory implements Factory<RoomPresenter> {
  private final Provider<RoomRepository> roomRepositoryProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public RoomPresenter_Factory(Provider<RoomRepository> roomRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public RoomPresenter get() {
    return provideInstance(roomRepositoryProvider, contactsRepositoryProvider);
  }

  public static RoomPresenter provideInstance(Provider<RoomRepository> roomRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // The room repository is fetched before the contacts repository, and each call yields a new
    // RoomPresenter.
    return new RoomPresenter(roomRepositoryProvider.get(), contactsRepositoryProvider.get());
  }

  public static RoomPresenter_Factory create(Provider<RoomRepository> roomRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new RoomPresenter_Factory(roomRepositoryProvider, contactsRepositoryProvider);
  }

  /**
   * Takes the repositories directly, so no provider is consulted and the caller supplies both
   * instances.
   */
  public static RoomPresenter newRoomPresenter(RoomRepository roomRepository,
      ContactsRepository contactsRepository) {
    return new RoomPresenter(roomRepository, contactsRepository);
  }
}
