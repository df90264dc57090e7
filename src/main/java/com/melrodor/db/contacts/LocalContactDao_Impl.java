/*
 * Stores and reads local contacts in the contacts table through a RoomDatabase. Writes run
 * synchronously on the caller's thread inside a transaction, each reusing one shared prepared
 * statement; count also runs at once. Lookups return a Single whose query runs only when
 * subscribed and again on each subscription. Every read maps a row the same way: text columns are
 * copied as they are, nulls included, and integer flags become booleans by a nonzero test.
 * Single-contact lookups fail with EmptyResultSetException when no row matches, while list lookups
 * succeed with an empty list.
 */
package com.melrodor.db.contacts;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The insertion adapter field is held as a raw type, so calling its insert methods is unchecked;
 * the annotation silences those warnings.
 */
@SuppressWarnings("unchecked")
public class LocalContactDao_Impl implements LocalContactDao {
  /**
   * Database that every statement and query runs against; it also owns the transactions opened by
   * the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole contacts; both insert overloads share it, so the column order in its SQL and its
   * bind method must stay in step.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalContactDbo;

  /**
   * A shared statement hands out one reusable compiled statement, so each acquire must be matched
   * by a release, as the update methods do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateClientIdForPhone;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClientAvatar;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Builds the insertion adapter and the three shared write statements, all tied to this database;
   * nothing touches the database until a method runs.
   */
  public LocalContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalContactDbo = new EntityInsertionAdapter<LocalContactDbo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // replaces it instead of failing, so reinserting a contact overwrites all seven fields.
        return "INSERT OR REPLACE INTO `contacts`(`phone`,`name`,`clientId`,`avatar`,`isBlocked`,`notifications`,`fromPhoneBook`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalContactDbo value) {
        if (value.getPhone() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhone());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getClientId());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below turn any nonzero value back into true.
        _tmp = value.isBlocked() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The notifications int is bound as it is, with no range check.
        stmt.bindLong(6, value.getNotifications());
        final int _tmp_1;
        // fromPhoneBook is stored as exactly 1 for true, which the fromPhoneBook == 1 filters in
        // the phone book queries rely on.
        _tmp_1 = value.getFromPhoneBook() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    this.__preparedStmtOfUpdateClientIdForPhone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by phone, so every row with that phone gets the new clientId.
        final String _query = "UPDATE contacts SET clientId = ? WHERE phone == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClientAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by clientId, so every contact that shares the id gets the same avatar.
        final String _query = "UPDATE contacts SET avatar = ? WHERE clientId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: it removes every contact.
        final String _query = "DELETE FROM contacts";
        return _query;
      }
    };
  }

  @Override
  public void insert(LocalContactDbo contact) {
    // Even a single insert runs in a transaction, so it commits the same way as the list form.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalContactDbo.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<LocalContactDbo> contacts) {
    // The transaction makes the list insert all-or-nothing: if any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written,
    // so 100 contacts commit together or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalContactDbo.insert(contacts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateClientIdForPhone(String phone, String clientId) {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClientIdForPhone.acquire();
    __db.beginTransaction();
    try {
      // Parameter order follows the SQL, not the method signature: clientId fills the SET
      // placeholder first and phone fills the WHERE one second.
      int _argIndex = 1;
      if (clientId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, clientId);
      }
      _argIndex = 2;
      // A null phone binds NULL, and phone == NULL is never true in SQL, so no row changes and the
      // method returns 0.
      if (phone == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, phone);
      }
      // executeUpdateDelete returns the number of rows changed, for example 0 when no contact has
      // that phone, or 2 when two rows share it.
      final int _result = _stmt.executeUpdateDelete();
      // Marked successful only after execution; an exception skips this line and endTransaction
      // rolls the update back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClientIdForPhone.release(_stmt);
    }
  }

  @Override
  public int updateClientAvatar(String clientId, String avatar) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClientAvatar.acquire();
    __db.beginTransaction();
    try {
      // avatar binds first, for SET, and clientId second, for WHERE; swapping them would write the
      // id into the avatar column.
      int _argIndex = 1;
      if (avatar == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, avatar);
      }
      _argIndex = 2;
      // A null clientId matches nothing, since clientId == NULL is never true, and the method
      // returns 0.
      if (clientId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, clientId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClientAvatar.release(_stmt);
    }
  }

  @Override
  public int count() {
    // Runs at once on the calling thread, unlike the lookups that return a Single.
    final String _sql = "SELECT COUNT(*) FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) without grouping yields exactly one row; the zero branch only covers a cursor
      // with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Returns how many contacts were deleted, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Single<LocalContactDbo> findByPhone(String phone) {
    // Bound once here, outside the Callable, so every subscription reruns the same query with the
    // same phone.
    final String _sql = "SELECT * FROM contacts WHERE phone == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    // Nothing is read until subscription; call opens the cursor on whichever thread subscribes.
    return Single.fromCallable(new Callable<LocalContactDbo>() {
      @Override
      public LocalContactDbo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per run; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNotifications = _cursor.getColumnIndexOrThrow("notifications");
          final int _cursorIndexOfFromPhoneBook = _cursor.getColumnIndexOrThrow("fromPhoneBook");
          final LocalContactDbo _result;
          // Only the first matching row is read; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            // Any nonzero integer reads as true: 1 or 2 give a blocked contact, 0 gives an
            // unblocked one.
            _tmpBlocked = _tmp != 0;
            final int _tmpNotifications;
            _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
            final boolean _tmpFromPhoneBook;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromPhoneBook);
            _tmpFromPhoneBook = _tmp_1 != 0;
            _result = new LocalContactDbo(_tmpPhone,_tmpName,_tmpClientId,_tmpAvatar,_tmpBlocked,_tmpNotifications,_tmpFromPhoneBook);
          } else {
            _result = null;
          }
          if(_result == null) {
            // No row reaches the subscriber as an error with EmptyResultSetException, because a
            // Single cannot emit null; the message includes the SQL.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when mapping or the empty check throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to the pool only when this Callable is garbage-collected, so
        // it stays bound across every subscription before then.
        _statement.release();
      }
    });
  }

  @Override
  public Single<LocalContactDbo> findByUserId(String userId) {
    // Same as findByPhone but matched on clientId; a null userId binds NULL and so always ends in
    // EmptyResultSetException.
    final String _sql = "SELECT * FROM contacts WHERE clientId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return Single.fromCallable(new Callable<LocalContactDbo>() {
      @Override
      public LocalContactDbo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNotifications = _cursor.getColumnIndexOrThrow("notifications");
          final int _cursorIndexOfFromPhoneBook = _cursor.getColumnIndexOrThrow("fromPhoneBook");
          final LocalContactDbo _result;
          // When several contacts share the clientId, the first row the cursor returns is used.
          if(_cursor.moveToFirst()) {
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpBlocked = _tmp != 0;
            final int _tmpNotifications;
            _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
            final boolean _tmpFromPhoneBook;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromPhoneBook);
            _tmpFromPhoneBook = _tmp_1 != 0;
            _result = new LocalContactDbo(_tmpPhone,_tmpName,_tmpClientId,_tmpAvatar,_tmpBlocked,_tmpNotifications,_tmpFromPhoneBook);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocalContactDbo>> findAllByName(String query) {
    // LIKE uses the argument as given and no wildcards are added here, so "%an%" finds names
    // containing "an"; SQLite's LIKE ignores ASCII case by default.
    final String _sql = "SELECT * FROM contacts WHERE name LIKE ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query binds NULL, and name LIKE NULL is never true, so the list comes back empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return Single.fromCallable(new Callable<List<LocalContactDbo>>() {
      @Override
      public List<LocalContactDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNotifications = _cursor.getColumnIndexOrThrow("notifications");
          final int _cursorIndexOfFromPhoneBook = _cursor.getColumnIndexOrThrow("fromPhoneBook");
          // Sized from the row count; no matches give an empty list, not the error the single
          // lookups raise.
          final List<LocalContactDbo> _result = new ArrayList<LocalContactDbo>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once, in ascending name
          // order.
          while(_cursor.moveToNext()) {
            final LocalContactDbo _item;
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpBlocked = _tmp != 0;
            final int _tmpNotifications;
            _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
            final boolean _tmpFromPhoneBook;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromPhoneBook);
            _tmpFromPhoneBook = _tmp_1 != 0;
            _item = new LocalContactDbo(_tmpPhone,_tmpName,_tmpClientId,_tmpAvatar,_tmpBlocked,_tmpNotifications,_tmpFromPhoneBook);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocalContactDbo>> findVoipByName(String query) {
    // Same search as findAllByName but keeps only contacts with an id; both the NULL and the ''
    // checks are needed since either means the contact has none.
    final String _sql = "SELECT * FROM contacts WHERE name LIKE ? AND clientId IS NOT NULL AND clientId != '' ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return Single.fromCallable(new Callable<List<LocalContactDbo>>() {
      @Override
      public List<LocalContactDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNotifications = _cursor.getColumnIndexOrThrow("notifications");
          final int _cursorIndexOfFromPhoneBook = _cursor.getColumnIndexOrThrow("fromPhoneBook");
          // No matches give an empty list rather than an error.
          final List<LocalContactDbo> _result = new ArrayList<LocalContactDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalContactDbo _item;
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpBlocked = _tmp != 0;
            final int _tmpNotifications;
            _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
            final boolean _tmpFromPhoneBook;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromPhoneBook);
            _tmpFromPhoneBook = _tmp_1 != 0;
            _item = new LocalContactDbo(_tmpPhone,_tmpName,_tmpClientId,_tmpAvatar,_tmpBlocked,_tmpNotifications,_tmpFromPhoneBook);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocalContactDbo>> getAll() {
    // No filter and no ORDER BY, so rows come back in whatever order SQLite reads them.
    final String _sql = "SELECT * FROM contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<LocalContactDbo>>() {
      @Override
      public List<LocalContactDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNotifications = _cursor.getColumnIndexOrThrow("notifications");
          final int _cursorIndexOfFromPhoneBook = _cursor.getColumnIndexOrThrow("fromPhoneBook");
          // An empty table yields an empty list.
          final List<LocalContactDbo> _result = new ArrayList<LocalContactDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalContactDbo _item;
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpBlocked = _tmp != 0;
            final int _tmpNotifications;
            _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
            final boolean _tmpFromPhoneBook;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromPhoneBook);
            _tmpFromPhoneBook = _tmp_1 != 0;
            _item = new LocalContactDbo(_tmpPhone,_tmpName,_tmpClientId,_tmpAvatar,_tmpBlocked,_tmpNotifications,_tmpFromPhoneBook);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocalContactDbo>> getPhoneBookVoipContacts() {
    // Phone book contacts with an id; fromPhoneBook == 1 matches only the value the insert stores
    // for true, and a clientId of '' is excluded like NULL.
    final String _sql = "SELECT * FROM contacts WHERE fromPhoneBook == 1 AND clientId IS NOT NULL AND clientId != '' ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<LocalContactDbo>>() {
      @Override
      public List<LocalContactDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNotifications = _cursor.getColumnIndexOrThrow("notifications");
          final int _cursorIndexOfFromPhoneBook = _cursor.getColumnIndexOrThrow("fromPhoneBook");
          final List<LocalContactDbo> _result = new ArrayList<LocalContactDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalContactDbo _item;
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpBlocked = _tmp != 0;
            final int _tmpNotifications;
            _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
            final boolean _tmpFromPhoneBook;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromPhoneBook);
            _tmpFromPhoneBook = _tmp_1 != 0;
            _item = new LocalContactDbo(_tmpPhone,_tmpName,_tmpClientId,_tmpAvatar,_tmpBlocked,_tmpNotifications,_tmpFromPhoneBook);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<LocalContactDbo>> getPhoneBookNONVoipContacts() {
    // Only a NULL clientId counts here, so a phone book contact whose clientId is '' falls into
    // neither this list nor the one above.
    final String _sql = "SELECT * FROM contacts WHERE fromPhoneBook == 1 AND clientId IS NULL ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<LocalContactDbo>>() {
      @Override
      public List<LocalContactDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("clientId");
          final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
          final int _cursorIndexOfIsBlocked = _cursor.getColumnIndexOrThrow("isBlocked");
          final int _cursorIndexOfNotifications = _cursor.getColumnIndexOrThrow("notifications");
          final int _cursorIndexOfFromPhoneBook = _cursor.getColumnIndexOrThrow("fromPhoneBook");
          // Comes back empty when every phone book contact has a clientId.
          final List<LocalContactDbo> _result = new ArrayList<LocalContactDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalContactDbo _item;
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpClientId;
            _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            final boolean _tmpBlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBlocked);
            _tmpBlocked = _tmp != 0;
            final int _tmpNotifications;
            _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
            final boolean _tmpFromPhoneBook;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromPhoneBook);
            _tmpFromPhoneBook = _tmp_1 != 0;
            _item = new LocalContactDbo(_tmpPhone,_tmpName,_tmpClientId,_tmpAvatar,_tmpBlocked,_tmpNotifications,_tmpFromPhoneBook);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in the other lookups, the query object is released only when this Callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }
}
