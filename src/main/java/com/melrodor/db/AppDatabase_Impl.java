/*
 * Implements the app's Room database with three tables, messages, rooms and contacts, at schema
 * version 6. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and checks the
 * tables and records the schema identity hash. SQLite is then opened through the configured helper
 * factory. The invalidation tracker watches the same three tables, and clearAllTables empties them
 * in one transaction. Each DAO getter creates its implementation lazily once and afterwards
 * returns the cached instance.
 */
package com.melrodor.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.melrodor.db.contacts.LocalContactDao;
import com.melrodor.db.contacts.LocalContactDao_Impl;
import com.melrodor.db.messages.ChatMessageDao;
import com.melrodor.db.messages.ChatMessageDao_Impl;
import com.melrodor.db.rooms.RoomsDao;
import com.melrodor.db.rooms.RoomsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so that a DAO built under the lock in a getter is fully visible to threads that read
   * it on the unlocked fast path.
   */
  private volatile ChatMessageDao _chatMessageDao;

  private volatile RoomsDao _roomsDao;

  private volatile LocalContactDao _localContactDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 is the schema version. RoomOpenHelper uses it, together with the hash strings passed
    // at the end, against what the file stores to decide whether to create, migrate or reject the
    // database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match validateMigration exactly, or every
        // migrated database fails the check there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `message` TEXT NOT NULL, `roomId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `type` TEXT NOT NULL, `from` TEXT NOT NULL, `status` TEXT NOT NULL, `isSent` INTEGER NOT NULL, `attachments` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rooms` (`id` TEXT NOT NULL, `lastmessage` TEXT, `userlist` TEXT, `owner` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `image` TEXT NOT NULL, `unread` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`phone` TEXT NOT NULL, `name` TEXT NOT NULL, `clientId` TEXT, `avatar` TEXT, `isBlocked` INTEGER NOT NULL, `notifications` INTEGER NOT NULL, `fromPhoneBook` INTEGER NOT NULL, PRIMARY KEY(`phone`))");
        // room_master_table keeps a single row keyed 42 holding the identity hash, so a later open
        // can tell whether the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a0a52f9248c09a822bb6a7cdf2a96900\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `rooms`");
        _db.execSQL("DROP TABLE IF EXISTS `contacts`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when none were registered; otherwise each callback runs in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened connection and sets up invalidation tracking on it before any
        // registered onOpen callback runs, so those callbacks see an initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, builds the expected schema and compares it with what TableInfo.read
        // finds in the file; the first mismatch throws with both descriptions. In each Column the
        // boolean is NOT NULL and the last number is the primary-key position: 1 for the key
        // column, 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(10);
        _columnsMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessages.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsMessages.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0));
        _columnsMessages.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsMessages.put("modifiedAt", new TableInfo.Column("modifiedAt", "INTEGER", true, 0));
        _columnsMessages.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsMessages.put("from", new TableInfo.Column("from", "TEXT", true, 0));
        _columnsMessages.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsMessages.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0));
        _columnsMessages.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0));
        // Empty sets mean the expected table declares neither foreign keys nor indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle messages(com.melrodor.db.messages.ChatMessageDbo).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsRooms = new HashMap<String, TableInfo.Column>(8);
        _columnsRooms.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        // lastmessage and userlist are the only rooms columns allowed to be null, matching the
        // CREATE TABLE statement.
        _columnsRooms.put("lastmessage", new TableInfo.Column("lastmessage", "TEXT", false, 0));
        _columnsRooms.put("userlist", new TableInfo.Column("userlist", "TEXT", false, 0));
        _columnsRooms.put("owner", new TableInfo.Column("owner", "TEXT", true, 0));
        _columnsRooms.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsRooms.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsRooms.put("image", new TableInfo.Column("image", "TEXT", true, 0));
        _columnsRooms.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRooms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRooms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRooms = new TableInfo("rooms", _columnsRooms, _foreignKeysRooms, _indicesRooms);
        final TableInfo _existingRooms = TableInfo.read(_db, "rooms");
        if (! _infoRooms.equals(_existingRooms)) {
          throw new IllegalStateException("Migration didn't properly handle rooms(com.melrodor.db.rooms.RoomDbo).\n"
                  + " Expected:\n" + _infoRooms + "\n"
                  + " Found:\n" + _existingRooms);
        }
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(7);
        _columnsContacts.put("phone", new TableInfo.Column("phone", "TEXT", true, 1));
        _columnsContacts.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        // clientId and avatar are the nullable contacts columns; phone, with position 1, is the
        // primary key.
        _columnsContacts.put("clientId", new TableInfo.Column("clientId", "TEXT", false, 0));
        _columnsContacts.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsContacts.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", true, 0));
        _columnsContacts.put("notifications", new TableInfo.Column("notifications", "INTEGER", true, 0));
        _columnsContacts.put("fromPhoneBook", new TableInfo.Column("fromPhoneBook", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.read(_db, "contacts");
        if (! _infoContacts.equals(_existingContacts)) {
          throw new IllegalStateException("Migration didn't properly handle contacts(com.melrodor.db.contacts.LocalContactDbo).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
      }
    }, "a0a52f9248c09a822bb6a7cdf2a96900", "e4c442999fe7928314e279f28d4cdbed");
    // The open helper uses the configured database name and the callback above for create, upgrade
    // and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the same three tables, so writes to any of them notify observers; room_master_table is
    // not tracked.
    return new InvalidationTracker(this, "messages","rooms","contacts");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `rooms`");
      _db.execSQL("DELETE FROM `contacts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is forced. VACUUM then reclaims the
      // freed space only when no outer transaction is still open, since SQLite refuses VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatMessageDao messageDao() {
    // Double-checked lazy creation: the unlocked read returns an existing DAO, and the null check
    // is repeated under the lock so two threads never both construct one.
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  @Override
  public RoomsDao roomsDao() {
    // The same lazy pattern as messageDao, locking on the database object itself.
    if (_roomsDao != null) {
      return _roomsDao;
    } else {
      synchronized(this) {
        if(_roomsDao == null) {
          _roomsDao = new RoomsDao_Impl(this);
        }
        return _roomsDao;
      }
    }
  }

  @Override
  public LocalContactDao localContactDao() {
    // The same lazy pattern. All three getters share the same lock, so creating one DAO briefly
    // blocks creation of the others.
    if (_localContactDao != null) {
      return _localContactDao;
    } else {
      synchronized(this) {
        if(_localContactDao == null) {
          _localContactDao = new LocalContactDao_Impl(this);
        }
        return _localContactDao;
      }
    }
  }
}
