/*
 * Creates a ContactListPresenter from a ContactsRepository provider on each get call.
 * provideInstance does the repository lookup and the construction, create wraps a provider in a
 * factory, and newContactListPresenter builds directly from a repository already in hand.
 */
package com.melrodor.contacts;

import com.melrodor.repository.ContactsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactListPresenter_Factory implements Factory<ContactListPresenter> {
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public ContactListPresenter_Factory(Provider<ContactsRepository> contactsRepositoryProvider) {
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public ContactListPresenter get() {
    return provideInstance(contactsRepositoryProvider);
  }

  public static ContactListPresenter provideInstance(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // The provider is read once for each presenter built, at the moment of construction.
    return new ContactListPresenter(contactsRepositoryProvider.get());
  }

  public static ContactListPresenter_Factory create(
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new ContactListPresenter_Factory(contactsRepositoryProvider);
  }

  public static ContactListPresenter newContactListPresenter(
      ContactsRepository contactsRepository) {
    return new ContactListPresenter(contactsRepository);
  }
}
