/*
 * Produces ContactUtils objects for Dagger from an Android Context provider and a
 * ContactsRepository provider. get forwards to provideInstance, which reads each provider once and
 * calls the two-argument constructor with the context first. newContactUtils does the same with
 * instances passed in directly.
 */
package com.melrodor.contacts;

import android.content.Context;

import com.melrodor.repository.ContactsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactUtils_Factory implements Factory<ContactUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public ContactUtils_Factory(Provider<Context> contextProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public ContactUtils get() {
    return provideInstance(contextProvider, contactsRepositoryProvider);
  }

  public static ContactUtils provideInstance(Provider<Context> contextProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    // No instance is cached here, so every get call yields a new ContactUtils unless the binding
    // is scoped.
    return new ContactUtils(contextProvider.get(), contactsRepositoryProvider.get());
  }

  public static ContactUtils_Factory create(Provider<Context> contextProvider,
      Provider<ContactsRepository> contactsRepositoryProvider) {
    return new ContactUtils_Factory(contextProvider, contactsRepositoryProvider);
  }

  public static ContactUtils newContactUtils(Context context,
      ContactsRepository contactsRepository) {
    return new ContactUtils(context, contactsRepository);
  }
}
