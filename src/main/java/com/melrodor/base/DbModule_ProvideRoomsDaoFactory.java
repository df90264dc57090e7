/*
 * Supplies RoomsDao objects to Dagger in the same way DbModule supplies the messages DAO. Each
 * get() reads the AppDatabase provider again and hands the database to the module's
 * provideRoomsDao.
 */
package com.melrodor.base;

import com.melrodor.db.AppDatabase;
import com.melrodor.db.rooms.RoomsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideRoomsDaoFactory implements Factory<RoomsDao> {
  private final DbModule module;
  private final Provider<AppDatabase> databaseProvider;

  public DbModule_ProvideRoomsDaoFactory(DbModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RoomsDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static RoomsDao provideInstance(DbModule module, Provider<AppDatabase> databaseProvider) {
    return proxyProvideRoomsDao(module, databaseProvider.get());
  }

  public static DbModule_ProvideRoomsDaoFactory create(DbModule module, Provider<AppDatabase> databaseProvider) {
    return new DbModule_ProvideRoomsDaoFactory(module, databaseProvider);
  }

  public static RoomsDao proxyProvideRoomsDao(DbModule instance, AppDatabase database) {
    // A null DAO from the module fails here with the given message, so callers never receive one.
    return Preconditions.checkNotNull(instance.provideRoomsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
