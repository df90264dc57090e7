/*
 * Supplies a DialogsFragment with its DialogsPresenter and ContactsRepository during Dagger member
 * injection. Both providers are captured at construction. injectMembers pulls one value from each
 * and writes them through the static inject methods, which are plain field assignments usable on
 * their own.
 */
package com.melrodor.chats.rooms;

import com.melrodor.chats.rooms.mvp.DialogsPresenter;
import com.melrodor.repository.ContactsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogsFragment_MembersInjector implements MembersInjector<DialogsFragment> {
  private final Provider<DialogsPresenter> dialogsPresenterProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public DialogsFragment_MembersInjector(
      Provider<DialogsPresenter> dialogsPresenterProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.dialogsPresenterProvider = dialogsPresenterProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  public static MembersInjector<DialogsFragment> create(
      Provider<DialogsPresenter> dialogsPresenterProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new DialogsFragment_MembersInjector(dialogsPresenterProvider, contactsRepositoryProvider);
  }

  @Override
  public void injectMembers(DialogsFragment instance) {
    // The presenter is assigned before the repository, and each provider is asked exactly once per
    // injection.
    injectDialogsPresenter(instance, dialogsPresenterProvider.get());
    injectContactsRepository(instance, contactsRepositoryProvider.get());
  }

  /**
   * Writes straight to a field of DialogsFragment, so that field must be reachable from this
   * package rather than private.
   */
  public static void injectDialogsPresenter(DialogsFragment instance,
      DialogsPresenter dialogsPresenter) {
    instance.dialogsPresenter = dialogsPresenter;
  }

  public static void injectContactsRepository(DialogsFragment instance,
      ContactsRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }
}
