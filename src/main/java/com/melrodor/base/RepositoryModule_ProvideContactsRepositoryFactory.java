/*
 * Supplies a ContactsRepository to the dependency graph by having RepositoryModule build it from a
 * LocalContactDao. get() hands the module and the DAO provider to provideInstance, which resolves
 * the DAO and passes it to proxyProvideContactsRepository, where a null result is rejected.
 */
package com.melrodor.base;

import com.melrodor.db.contacts.LocalContactDao;
import com.melrodor.repository.ContactsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideContactsRepositoryFactory implements Factory<ContactsRepository> {
  private final RepositoryModule module;

  private final Provider<LocalContactDao> localContactDaoProvider;

  public RepositoryModule_ProvideContactsRepositoryFactory(RepositoryModule module,
      Provider<LocalContactDao> localContactDaoProvider) {
    this.module = module;
    this.localContactDaoProvider = localContactDaoProvider;
  }

  @Override
  public ContactsRepository get() {
    // Nothing is cached here: every call fetches the DAO from the provider again and asks the
    // module for a new repository, so any single-instance behaviour has to come from how this
    // factory is wrapped.
    return provideInstance(module, localContactDaoProvider);
  }

  public static ContactsRepository provideInstance(RepositoryModule module,
      Provider<LocalContactDao> localContactDaoProvider) {
    return proxyProvideContactsRepository(module, localContactDaoProvider.get());
  }

  public static RepositoryModule_ProvideContactsRepositoryFactory create(RepositoryModule module,
      Provider<LocalContactDao> localContactDaoProvider) {
    return new RepositoryModule_ProvideContactsRepositoryFactory(module, localContactDaoProvider);
  }

  public static ContactsRepository proxyProvideContactsRepository(RepositoryModule instance,
      LocalContactDao localContactDao) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers never receive a null repository.
    return Preconditions.checkNotNull(instance.provideContactsRepository(localContactDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
