/*
 * Supplies ChatMessageDao objects to Dagger by asking DbModule to make one from an AppDatabase.
 * get() and the static provideInstance take a fresh value from the database provider on each call
 * and pass it to proxyProvideMessagesDao. create() builds the factory from the module and
 * provider.
 */
package com.melrodor.base;

import com.melrodor.db.AppDatabase;
import com.melrodor.db.messages.ChatMessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideMessagesDaoFactory implements Factory<ChatMessageDao> {
  private final DbModule module;
  private final Provider<AppDatabase> databaseProvider;

  public DbModule_ProvideMessagesDaoFactory(DbModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChatMessageDao get() {
    return provideInstance(module, databaseProvider);
  }

  public static ChatMessageDao provideInstance(DbModule module, Provider<AppDatabase> databaseProvider) {
    return proxyProvideMessagesDao(module, databaseProvider.get());
  }

  public static DbModule_ProvideMessagesDaoFactory create(DbModule module, Provider<AppDatabase> databaseProvider) {
    return new DbModule_ProvideMessagesDaoFactory(module, databaseProvider);
  }

  public static ChatMessageDao proxyProvideMessagesDao(DbModule instance, AppDatabase database) {
    // A null from the module fails here with this message rather than reaching code that asked for
    // the DAO.
    return Preconditions.checkNotNull(instance.provideMessagesDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
