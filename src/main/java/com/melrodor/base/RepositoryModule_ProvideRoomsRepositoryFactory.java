/*
 * Supplies a RoomRepository to the dependency graph by passing a RoomsDao to RepositoryModule.
 * get() calls provideInstance, which resolves the DAO, then proxyProvideRoomsRepository, which
 * fails fast on a null result.
 */
package com.melrodor.base;

import com.melrodor.db.rooms.RoomsDao;
import com.melrodor.repository.RoomRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRoomsRepositoryFactory implements Factory<RoomRepository> {
  private final RepositoryModule module;

  private final Provider<RoomsDao> roomsDaoProvider;

  public RepositoryModule_ProvideRoomsRepositoryFactory(RepositoryModule module,
      Provider<RoomsDao> roomsDaoProvider) {
    this.module = module;
    this.roomsDaoProvider = roomsDaoProvider;
  }

  @Override
  public RoomRepository get() {
    return provideInstance(module, roomsDaoProvider);
  }

  public static RoomRepository provideInstance(RepositoryModule module,
      Provider<RoomsDao> roomsDaoProvider) {
    // The DAO is fetched at call time, not at construction, so the provider is only asked for it
    // when a RoomRepository is requested.
    return proxyProvideRoomsRepository(module, roomsDaoProvider.get());
  }

  public static RepositoryModule_ProvideRoomsRepositoryFactory create(RepositoryModule module,
      Provider<RoomsDao> roomsDaoProvider) {
    return new RepositoryModule_ProvideRoomsRepositoryFactory(module, roomsDaoProvider);
  }

  public static RoomRepository proxyProvideRoomsRepository(RepositoryModule instance,
      RoomsDao roomsDao) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRoomsRepository(roomsDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
