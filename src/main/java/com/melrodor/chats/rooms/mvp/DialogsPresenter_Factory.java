/*
 * Builds DialogsPresenter instances for Dagger from three providers: a ChatInteractor, a
 * RoomRepository and a ContactsRepository. get delegates to provideInstance, which draws one value
 * from each provider and passes them to the constructor in that order. create wraps providers in a
 * new factory, while newDialogsPresenter skips providers and builds from instances already in
 * hand.
 */
package com.melrodor.chats.rooms.mvp;

import com.melrodor.chats.chat.mvp.ChatInteractor;
import com.melrodor.repository.ContactsRepository;
import com.melrodor.repository.RoomRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogsPresenter_Factory implements Factory<DialogsPresenter> {
  private final Provider<ChatInteractor> chatInteractorProvider;

  private final Provider<RoomRepository> roomsRepositoryProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public DialogsPresenter_Factory(
      Provider<ChatInteractor> chatInteractorProvider,
      Provider<RoomRepository> roomsRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.chatInteractorProvider = chatInteractorProvider;
    this.roomsRepositoryProvider = roomsRepositoryProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public DialogsPresenter get() {
    // Each get call constructs a new DialogsPresenter, because nothing is cached here; reuse can
    // only come from a scoped binding around this factory.
    return provideInstance(chatInteractorProvider, roomsRepositoryProvider, contactsRepositoryProvider);
  }

  public static DialogsPresenter provideInstance(Provider<ChatInteractor> chatInteractorProvider,
      Provider<RoomRepository> roomsRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // Java evaluates arguments left to right, so the interactor is obtained before either
    // repository.
    return new DialogsPresenter(chatInteractorProvider.get(), roomsRepositoryProvider.get(), contactsRepositoryProvider.get());
  }

  public static DialogsPresenter_Factory create(Provider<ChatInteractor> chatInteractorProvider,
      Provider<RoomRepository> roomsRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new DialogsPresenter_Factory(chatInteractorProvider, roomsRepositoryProvider, contactsRepositoryProvider);
  }

  public static DialogsPresenter newDialogsPresenter(ChatInteractor chatInteractor,
      RoomRepository roomsRepository, ContactsRepository contactsRepository) {
    return new DialogsPresenter(chatInteractor, roomsRepository, contactsRepository);
  }
}
