/*
 * Builds ContactsRepositoryImpl objects for Dagger around a LocalContactDao. get delegates to
 * provideInstance, which resolves the DAO provider and passes the DAO to the constructor. create
 * wraps a provider, and newContactsRepositoryImpl builds straight from a DAO already in hand.
 */
package com.melrodor.repository;

import com.melrodor.db.contacts.LocalContactDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsRepositoryImpl_Factory implements Factory<ContactsRepositoryImpl> {
  private final Provider<LocalContactDao> contactsDaoProvider;

  public ContactsRepositoryImpl_Factory(Provider<LocalContactDao> contactsDaoProvider) {
    this.contactsDaoProvider = contactsDaoProvider;
  }

  @Override
  public ContactsRepositoryImpl get() {
    return provideInstance(contactsDaoProvider);
  }

  public static ContactsRepositoryImpl provideInstance(
      Provider<LocalContactDao> contactsDaoProvider) {
    // The provider is resolved on every call, so whether two repositories share a DAO depends on
    // that provider's scope.
    return new ContactsRepositoryImpl(contactsDaoProvider.get());
  }

  public static ContactsRepositoryImpl_Factory create(
      Provider<LocalContactDao> contactsDaoProvider) {
    return new ContactsRepositoryImpl_Factory(contactsDaoProvider);
  }

  public static ContactsRepositoryImpl newContactsRepositoryImpl(LocalContactDao contactsDao) {
    return new ContactsRepositoryImpl(contactsDao);
  }
}
