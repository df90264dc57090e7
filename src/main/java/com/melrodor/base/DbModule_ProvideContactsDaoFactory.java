/*
 * Supplies the LocalContactDao by passing the AppDatabase from databaseProvider to
 * DbModule.provideContactsDao, throwing NullPointerException if the module returns null. The
 * factory keeps no instance. DaggerChatComponent wraps it in DoubleCheck so that one DAO exists
 * per component.
 */
package com.melrodor.base;

import com.melrodor.db.AppDatabase;
import com.melrodor.db.contacts.LocalContactDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideContactsDaoFactory implements Factory<LocalContactDao> {
  private final DbModule module;
  private final Provider<AppDatabase> databaseProvider;

  public DbModule_ProvideContactsDaoFactory(DbModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalContactDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static LocalContactDao provideInstance(DbModule module, Provider<AppDatabase> databaseProvider) {
    // Resolving databaseProvider here may be the first request for the database, in which case its
    // construction cost falls on this call.
    return proxyProvideContactsDao(module, databaseProvider.get());
  }

  public static DbModule_ProvideContactsDaoFactory create(DbModule module, Provider<AppDatabase> databaseProvider) {
    return new DbModule_ProvideContactsDaoFactory(module, databaseProvider);
  }

  public static LocalContactDao proxyProvideContactsDao(DbModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideContactsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
