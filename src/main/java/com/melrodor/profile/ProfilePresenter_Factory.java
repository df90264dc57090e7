/*
 * Builds ProfilePresenter objects for Dagger from two providers, one for a RoomRepository and one
 * for a ContactsRepository. get delegates to the static provideInstance, which resolves each
 * provider once and passes the results to the constructor. newProfilePresenter builds from
 * repositories already in hand, and create only wraps the providers.
 */
package com.melrodor.profile;

import com.melrodor.repository.ContactsRepository;
import com.melrodor.repository.RoomRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  /**
   * The providers are kept unresolved, so no repository is requested until get is called.
   */
  private final Provider<RoomRepository> roomRepositoryProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public ProfilePresenter_Factory(Provider<RoomRepository> roomRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public ProfilePresenter get() {
    return provideInstance(roomRepositoryProvider, contactsRepositoryProvider);
  }

  public static ProfilePresenter provideInstance(
      Provider<RoomRepository> roomRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // The room repository is resolved before the contacts repository, in the constructor's
    // parameter order; each call to get resolves both again.
    return new ProfilePresenter(roomRepositoryProvider.get(), contactsRepositoryProvider.get());
  }

  public static ProfilePresenter_Factory create(
      Provider<RoomRepository> roomRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new ProfilePresenter_Factory(roomRepositoryProvider, contactsRepositoryProvider);
  }

  public static ProfilePresenter newProfilePresenter(RoomRepository roomRepository,
      ContactsRepository contactsRepository) {
    return new ProfilePresenter(roomRepository, contactsRepository);
  }
}
