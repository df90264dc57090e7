/*
 * Supplies ContactUtils objects to Dagger through RepositoryModule.provideContactUtilsRepository.
 * It takes a Context and a ContactsRepository from their providers each time get() runs. The
 * static provideInstance and proxy methods let the same call happen without a factory instance,
 * and the proxy rejects a null result.
 */
package com.melrodor.base;

import android.content.Context;

import com.melrodor.contacts.ContactUtils;
import com.melrodor.repository.ContactsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideContactUtilsRepositoryFactory implements Factory<ContactUtils> {
  private final RepositoryModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ContactsRepository> contactsRepositoryProvider;

  public RepositoryModule_ProvideContactUtilsRepositoryFactory(RepositoryModule module, Provider<Context> contextProvider, Provider<ContactsRepository> contactsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
  }

  @Override
  public ContactUtils get() {
    return provideInstance(module, contextProvider, contactsRepositoryProvider);
  }

  public static ContactUtils provideInstance(RepositoryModule module, Provider<Context> contextProvider, Provider<ContactsRepository> contactsRepositoryProvider) {
    // Context is read before the contacts repository, and both are fetched anew on every call.
    return proxyProvideContactUtilsRepository(module, contextProvider.get(), contactsRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideContactUtilsRepositoryFactory create(RepositoryModule module, Provider<Context> contextProvider, Provider<ContactsRepository> contactsRepositoryProvider) {
    return new RepositoryModule_ProvideContactUtilsRepositoryFactory(module, contextProvider, contactsRepositoryProvider);
  }

  public static ContactUtils proxyProvideContactUtilsRepository(RepositoryModule instance, Context context, ContactsRepository contactsRepository) {
    return Preconditions.checkNotNull(instance.provideContactUtilsRepository(context, contactsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
