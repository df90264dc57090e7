/*
 * Supplies the AppDatabase by passing the Context from contextProvider to
 * DbModule.provideDatabase, throwing NullPointerException on a null result. Every get() calls the
 * module again. DaggerChatComponent relies on its DoubleCheck wrapper, not on this class, to keep
 * one database per component that all three DAO factories share.
 */
package com.melrodor.base;

import android.content.Context;

import com.melrodor.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final DbModule module;
  private final Provider<Context> contextProvider;

  public DbModule_ProvideDatabaseFactory(DbModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(module, contextProvider);
  }

  public static AppDatabase provideInstance(DbModule module, Provider<Context> contextProvider) {
    return proxyProvideDatabase(module, contextProvider.get());
  }

  public static DbModule_ProvideDatabaseFactory create(DbModule module, Provider<Context> contextProvider) {
    return new DbModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase proxyProvideDatabase(DbModule instance, Context context) {
    // The module receives whatever Context the provider gives, resolved again on each call.
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
