/*
 * Builds RoomRepositoryImpl objects for Dagger around a RoomsDao. get delegates to
 * provideInstance, which resolves the DAO provider and passes the DAO to the constructor.
 * newRoomRepositoryImpl builds directly from a DAO.
 */
package com.melrodor.repository;

import com.melrodor.db.rooms.RoomsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomRepositoryImpl_Factory implements Factory<RoomRepositoryImpl> {
  private final Provider<RoomsDao> roomsDaoProvider;

  public RoomRepositoryImpl_Factory(Provider<RoomsDao> roomsDaoProvider) {
    this.roomsDaoProvider = roomsDaoProvider;
  }

  @Override
  public RoomRepositoryImpl get() {
    return provideInstance(roomsDaoProvider);
  }

  public static RoomRepositoryImpl provideInstance(Provider<RoomsDao> roomsDaoProvider) {
    // The DAO is requested only here, when an instance is needed.
    return new RoomRepositoryImpl(roomsDaoProvider.get());
  }

  public static RoomRepositoryImpl_Factory create(Provider<RoomsDao> roomsDaoProvider) {
    return new RoomRepositoryImpl_Factory(roomsDaoProvider);
  }

  public static RoomRepositoryImpl newRoomRepositoryImpl(RoomsDao roomsDao) {
    return new RoomRepositoryImpl(roomsDao);
  }
}
