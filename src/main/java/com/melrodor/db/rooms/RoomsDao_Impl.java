/*
 * Stores chat rooms in the SQLite table rooms through Room, one row per RoomDbo with eight
 * columns. Every write runs at once on the caller's thread inside its own transaction. Most reads
 * return RxJava Single or Maybe values whose query runs only when subscribed; count is the only
 * read that runs immediately. The last message and the member list are stored as text through
 * MessageConverterDbo and UsersConverter, and the same pair reads them back. Single-purpose writes
 * reuse shared prepared statements that must be acquired before each use and released after it.
 */
package com.melrodor.db.rooms;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.melrodor.db.ChatUser;
import com.melrodor.db.messages.ChatMessageDbo;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class RoomsDao_Impl implements RoomsDao {
  private final RoomDatabase __db;

  /**
   * Binds all eight columns of a RoomDbo into the INSERT OR REPLACE statement built below; both
   * insert overloads go through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRoomDbo;

  /**
   * One instance of each converter serves every write and read, turning the last message and the
   * member list into column text and back.
   */
  private final MessageConverterDbo __messageConverterDbo = new MessageConverterDbo();

  private final UsersConverter __usersConverter = new UsersConverter();

  /**
   * Binds a RoomDbo into the UPDATE statement; updateRoom uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomDbo;

  /**
   * Each SharedSQLiteStatement is compiled once and reused. Callers pair acquire with release,
   * which the finally blocks below do even when the write throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearUnread;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RoomsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomDbo = new EntityInsertionAdapter<RoomDbo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: on a uniqueness conflict SQLite deletes the existing row and inserts this
        // one, so inserting a room again overwrites every column, unread included.
        return "INSERT OR REPLACE INTO `rooms`(`id`,`lastmessage`,`userlist`,`owner`,`name`,`type`,`image`,`unread`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomDbo value) {
        // A null text field binds SQL NULL instead of failing. Parameter numbers follow the column
        // list in the query, from 1 for id to 8 for unread.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        // The last message is stored as converter text; a null from the converter becomes NULL in
        // lastmessage.
        _tmp = __messageConverterDbo.messageToString(value.getLastMessage());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        // The member list goes through UsersConverter the same way and lands in the userlist
        // column.
        _tmp_1 = __usersConverter.listToString(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getOwner() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOwner());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        // unread is a primitive, so it is always bound and never NULL.
        stmt.bindLong(8, value.getUnread());
      }
    };
    this.__updateAdapterOfRoomDbo = new EntityDeletionOrUpdateAdapter<RoomDbo>(__db) {
      @Override
      public String createQuery() {
        // id appears in SET and in WHERE. Parameter 1 sets it and parameter 9 finds the row, and
        // both come from the same getId, so this statement never changes a room's key. OR ABORT
        // undoes just this statement on a constraint failure.
        return "UPDATE OR ABORT `rooms` SET `id` = ?,`lastmessage` = ?,`userlist` = ?,`owner` = ?,`name` = ?,`type` = ?,`image` = ?,`unread` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomDbo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = __messageConverterDbo.messageToString(value.getLastMessage());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __usersConverter.listToString(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getOwner() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOwner());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage());
        }
        stmt.bindLong(8, value.getUnread());
        // A null id binds NULL in WHERE, and id = NULL is never true in SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets one room's unread count to 0 and leaves the other columns as they are.
        final String _query = "UPDATE rooms SET unread = 0 WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The image is parameter 1 and the room id is parameter 2; updateImage binds them in that
        // order.
        final String _query = "UPDATE rooms SET image = ? WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rooms WHERE id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it deletes every row.
        final String _query = "DELETE FROM rooms";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<RoomDbo> rooms) {
    // The transaction makes a list insert all-or-nothing. If any row throws, endTransaction runs
    // without setTransactionSuccessful and rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomDbo.insert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RoomDbo room) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomDbo.insert(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRoom(RoomDbo room) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows whose id matches, and 0 when none does. An exception
      // skips the return, so no count comes back on failure.
      _total +=__updateAdapterOfRoomDbo.handle(room);
      __db.setTransactionSuccessful();
      // The return sits inside try; finally still runs endTransaction, which commits because
      // setTransactionSuccessful has already run.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearUnread(String roomId) {
    // The statement is acquired before the transaction opens and released after it ends, so a
    // failure anywhere still frees it for the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnread.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      // executeUpdateDelete gives the number of rows changed. For example, it returns 1 for an
      // existing room and 0 for an unknown id or a null roomId.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUnread.release(_stmt);
    }
  }

  @Override
  public void updateImage(String roomId, String image) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (image == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, image);
      }
      // The second placeholder is the WHERE id, so the room id goes here after the image.
      _argIndex = 2;
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      // The changed-row count is dropped, so the caller cannot tell whether roomId matched a room.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImage.release(_stmt);
    }
  }

  @Override
  public Single<RoomDbo> getById(String roomId) {
    // The argument is bound now, at call time, but the query runs anew each time the returned
    // Single is subscribed.
    final String _sql = "SELECT * FROM rooms WHERE id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // Each subscription opens and closes its own cursor. The bound statement is released only in
    // finalize, so it stays usable for every later subscription.
    return Single.fromCallable(new Callable<RoomDbo>() {
      @Override
      public RoomDbo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name, so the table's column order does not matter. A
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLastmessage = _cursor.getColumnIndexOrThrow("lastmessage");
          final int _cursorIndexOfUserlist = _cursor.getColumnIndexOrThrow("userlist");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          final RoomDbo _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ChatMessageDbo _tmpLastMessage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastmessage);
            _tmpLastMessage = __messageConverterDbo.stringToMessage(_tmp);
            final List<ChatUser> _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserlist);
            _tmpUsers = __usersConverter.stringToList(_tmp_1);
            final String _tmpOwner;
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpUnread;
            // unread comes back as an int, matching the int the adapters bind with bindLong.
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _result = new RoomDbo(_tmpId,_tmpLastMessage,_tmpUsers,_tmpOwner,_tmpName,_tmpType,_tmpImage,_tmpUnread);
          } else {
            _result = null;
          }
          // With no row the Single fails with EmptyResultSetException naming the SQL instead of
          // emitting null, which a Single cannot carry.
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
  public Single<List<RoomDbo>> search(String query) {
    // query is bound as it is, so the caller supplies the wildcards. "%ab%" matches any name
    // containing ab, while "ab" matches only the name ab; for ASCII letters SQLite's LIKE ignores
    // case. A null query matches nothing.
    final String _sql = "SELECT * FROM rooms WHERE name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    return Single.fromCallable(new Callable<List<RoomDbo>>() {
      @Override
      public List<RoomDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLastmessage = _cursor.getColumnIndexOrThrow("lastmessage");
          final int _cursorIndexOfUserlist = _cursor.getColumnIndexOrThrow("userlist");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          // The list is presized to the row count. No matches give an empty list, not an error.
          final List<RoomDbo> _result = new ArrayList<RoomDbo>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once.
          while(_cursor.moveToNext()) {
            final RoomDbo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ChatMessageDbo _tmpLastMessage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastmessage);
            _tmpLastMessage = __messageConverterDbo.stringToMessage(_tmp);
            final List<ChatUser> _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserlist);
            _tmpUsers = __usersConverter.stringToList(_tmp_1);
            final String _tmpOwner;
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item = new RoomDbo(_tmpId,_tmpLastMessage,_tmpUsers,_tmpOwner,_tmpName,_tmpType,_tmpImage,_tmpUnread);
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
  public Single<List<RoomDbo>> getAll() {
    final String _sql = "SELECT * FROM rooms";
    // No arguments; the statement is kept until the callable is finalized, as in the other Rx
    // reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<RoomDbo>>() {
      @Override
      public List<RoomDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLastmessage = _cursor.getColumnIndexOrThrow("lastmessage");
          final int _cursorIndexOfUserlist = _cursor.getColumnIndexOrThrow("userlist");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          final List<RoomDbo> _result = new ArrayList<RoomDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomDbo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ChatMessageDbo _tmpLastMessage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastmessage);
            _tmpLastMessage = __messageConverterDbo.stringToMessage(_tmp);
            final List<ChatUser> _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserlist);
            _tmpUsers = __usersConverter.stringToList(_tmp_1);
            final String _tmpOwner;
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item = new RoomDbo(_tmpId,_tmpLastMessage,_tmpUsers,_tmpOwner,_tmpName,_tmpType,_tmpImage,_tmpUnread);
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
  public Maybe<List<RoomDbo>> getTypedRooms(String type) {
    // The callable always returns a list, possibly empty, never null. So the Maybe emits a value,
    // an empty list when no room has this type, instead of completing empty.
    final String _sql = "SELECT * FROM rooms where type == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return Maybe.fromCallable(new Callable<List<RoomDbo>>() {
      @Override
      public List<RoomDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLastmessage = _cursor.getColumnIndexOrThrow("lastmessage");
          final int _cursorIndexOfUserlist = _cursor.getColumnIndexOrThrow("userlist");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
          final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
          final List<RoomDbo> _result = new ArrayList<RoomDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomDbo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ChatMessageDbo _tmpLastMessage;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLastmessage);
            _tmpLastMessage = __messageConverterDbo.stringToMessage(_tmp);
            final List<ChatUser> _tmpUsers;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserlist);
            _tmpUsers = __usersConverter.stringToList(_tmp_1);
            final String _tmpOwner;
            _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            _item = new RoomDbo(_tmpId,_tmpLastMessage,_tmpUsers,_tmpOwner,_tmpName,_tmpType,_tmpImage,_tmpUnread);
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
  public int deleteById(String roomId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      // Returns the number of rows deleted: 0 for an unknown or null id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM rooms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs at once on the caller's thread, unlike the Rx reads, and releases the statement in
    // finally rather than through finalize.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) yields one row even on an empty table; the else branch returns 0 for a cursor
        // with no rows.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int clear() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The result is the number of rooms removed; an empty table gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Single<Long> totalUnread() {
    // SUM over an empty table yields NULL. isNull then leaves the value null, and the Single fails
    // with EmptyResultSetException instead of emitting 0. With two rooms whose unread values are 2
    // and 3, it emits 5.
    final String _sql = "SELECT SUM(unread) FROM rooms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // The value is read as a long, so the sum is not cut off at the int range that
              // single unread values use.
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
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
}
