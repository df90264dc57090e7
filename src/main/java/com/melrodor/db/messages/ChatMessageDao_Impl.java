/*
 * Maps chat messages between the `messages` SQLite table and ChatMessageDbo objects through the
 * Room database handle. Writes such as insert, delete and the status updates run right away on the
 * calling thread, each inside its own transaction, using statements built once in the constructor
 * and reused. Reads bind their query when called but only run it when the returned Single is
 * subscribed. Each cursor row becomes a ChatMessageDbo through the same ten-column mapping: isSent
 * is stored as 0 or 1, and attachments go through AttachmentsConverter as one string column. The
 * single-row reads report an empty result as an error rather than as null.
 */
package com.melrodor.db.messages;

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
 * Unchecked warnings are suppressed because the insertion adapter field has the raw
 * EntityInsertionAdapter type but is built with a ChatMessageDbo type argument.
 */
@SuppressWarnings("unchecked")
public class ChatMessageDao_Impl implements ChatMessageDao {
  /**
   * Every statement and query runs against this database. Each write method pairs its
   * beginTransaction with an endTransaction in a finally block.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole ChatMessageDbo row. Both insert and insertAll use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatMessageDbo;

  /**
   * Turns the attachments list into the string stored in the attachments column and back again.
   * The same instance handles binding on insert and decoding on every read.
   */
  private final AttachmentsConverter __attachmentsConverter = new AttachmentsConverter();

  /**
   * Each shared statement holds one fixed SQL text and hands out a compiled statement through
   * acquire. That statement must go back through release once the call is done, so later calls can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Deletes every message of one room.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoom;

  /**
   * Deletes a single message by id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Sets one status on all messages of a room. Placeholder 1 is the status and placeholder 2 is
   * the room id.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetStatusForRoom;

  /**
   * Sets the status of one message. Placeholder 1 is the status and placeholder 2 is the message
   * id.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetStatusForMessage;

  /**
   * Builds the insertion adapter and the five shared statements once. None of them runs SQL here;
   * each only supplies its query text when the statement is first compiled.
   */
  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessageDbo = new EntityInsertionAdapter<ChatMessageDbo>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes used below, from 1 for id to 10 for
        // attachments. OR REPLACE means a row that breaks a uniqueness constraint is removed and
        // the new row is written in its place, so re-inserting an existing message replaces it
        // instead of failing.
        return "INSERT OR REPLACE INTO `messages`(`id`,`message`,`roomId`,`createdAt`,`modifiedAt`,`type`,`from`,`status`,`isSent`,`attachments`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageDbo value) {
        // Each nullable string field is checked first, so an absent value binds SQL NULL and no
        // null ever reaches bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoomId());
        }
        // The timestamps are primitive longs, so they are bound directly with no null branch.
        stmt.bindLong(4, value.getCreatedAt());
        stmt.bindLong(5, value.getModifiedAt());
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getFrom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFrom());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers turn it
        // back with != 0, and getUnsent filters on isSent == 0.
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final String _tmp_1;
        // The attachments list is stored as a single string. If the converter returns null, the
        // column gets NULL.
        _tmp_1 = __attachmentsConverter.listToString(value.getAttachments());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes all rows, and clear returns how many.
        final String _query = "DELETE FROM messages";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages where roomId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages where id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStatusForRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET status = ? WHERE roomId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStatusForMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE messages SET status = ? WHERE id == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ChatMessageDbo message) {
    // The single insert runs inside a transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessageDbo.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<ChatMessageDbo> messages) {
    __db.beginTransaction();
    try {
      // All messages go in under one transaction, so a failure on any row rolls back the whole
      // batch. An empty list commits nothing.
      __insertionAdapterOfChatMessageDbo.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<ChatMessageDbo>> getByRoom(String roomId) {
    // Returns at most the 200 newest messages of the room, newest first. For example, a room with
    // 250 rows yields the 200 with the highest createdAt; rows with equal createdAt come back in
    // no fixed order.
    final String _sql = "SELECT * from messages where roomId == ? ORDER BY createdAt DESC LIMIT 200";
    // acquire takes a query object from the library's shared pool, sized for one argument. It is
    // bound now, when the method is called, not later at subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null roomId binds NULL. Since roomId == NULL is never true in SQL, the Single then emits
    // an empty list.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // Nothing runs until subscription. The query then executes on whichever thread subscribes, and
    // each new subscription reruns it with the same bound statement.
    return Single.fromCallable(new Callable<List<ChatMessageDbo>>() {
      @Override
      public List<ChatMessageDbo> call() throws Exception {
        // The cursor is closed in the finally block whether the row mapping succeeds or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per query, not once per row.
          // getColumnIndexOrThrow fails the Single if a column is missing.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
          // The list is presized to the cursor's row count, which is at most 200 for this query.
          final List<ChatMessageDbo> _result = new ArrayList<ChatMessageDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessageDbo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            // Any non-zero stored value reads as true.
            _tmpSent = _tmp != 0;
            final List<Attachment> _tmpAttachments;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttachments);
            // Attachments are rebuilt from the stored string by the same converter that wrote
            // them.
            _tmpAttachments = __attachmentsConverter.stringToList(_tmp_1);
            // Values are passed in the same order as the columns of the insert statement.
            _item = new ChatMessageDbo(_tmpId,_tmpMessage,_tmpRoomId,_tmpCreatedAt,_tmpModifiedAt,_tmpType,_tmpFrom,_tmpStatus,_tmpSent,_tmpAttachments);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this Callable is finalized by the garbage
      // collector. Until then it stays bound for every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<ChatMessageDbo>> getAll() {
    // Reads every message with no filter and no ORDER BY, so rows come back in whatever order
    // SQLite returns them.
    final String _sql = "SELECT * FROM messages";
    // The argument count is zero because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ChatMessageDbo>>() {
      @Override
      public List<ChatMessageDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
          // An empty table gives an empty list, not an error.
          final List<ChatMessageDbo> _result = new ArrayList<ChatMessageDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessageDbo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpSent = _tmp != 0;
            final List<Attachment> _tmpAttachments;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __attachmentsConverter.stringToList(_tmp_1);
            _item = new ChatMessageDbo(_tmpId,_tmpMessage,_tmpRoomId,_tmpCreatedAt,_tmpModifiedAt,_tmpType,_tmpFrom,_tmpStatus,_tmpSent,_tmpAttachments);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object once this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<ChatMessageDbo> get(String id) {
    // Looks up one message by id. Only the first cursor row is read, so any further matching rows
    // are ignored.
    final String _sql = "SELECT * from messages where id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Single.fromCallable(new Callable<ChatMessageDbo>() {
      @Override
      public ChatMessageDbo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
          final ChatMessageDbo _result;
          // moveToFirst returns false for an empty cursor, which leaves _result null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpSent = _tmp != 0;
            final List<Attachment> _tmpAttachments;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __attachmentsConverter.stringToList(_tmp_1);
            _result = new ChatMessageDbo(_tmpId,_tmpMessage,_tmpRoomId,_tmpCreatedAt,_tmpModifiedAt,_tmpType,_tmpFrom,_tmpStatus,_tmpSent,_tmpAttachments);
          } else {
            _result = null;
          }
          // An empty result, including the case of a null id, which matches nothing, becomes an
          // EmptyResultSetException. Subscribers get onError instead of a null value, which a
          // Single cannot emit.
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
  public Single<List<ChatMessageDbo>> getTypedMessages(String roomId, String type) {
    // Results have no ORDER BY. The type is bound first and roomId second, following the
    // placeholder order in the SQL rather than the method's parameter order.
    final String _sql = "SELECT * from messages where type == ? AND roomId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Placeholder 2 is the room id. A null for either argument matches no rows and yields an empty
    // list.
    _argIndex = 2;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return Single.fromCallable(new Callable<List<ChatMessageDbo>>() {
      @Override
      public List<ChatMessageDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
          final List<ChatMessageDbo> _result = new ArrayList<ChatMessageDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessageDbo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpSent = _tmp != 0;
            final List<Attachment> _tmpAttachments;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __attachmentsConverter.stringToList(_tmp_1);
            _item = new ChatMessageDbo(_tmpId,_tmpMessage,_tmpRoomId,_tmpCreatedAt,_tmpModifiedAt,_tmpType,_tmpFrom,_tmpStatus,_tmpSent,_tmpAttachments);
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
  public Single<ChatMessageDbo> getLastUpdatedMessage(String roomId) {
    // Picks the room's message with the highest createdAt; modifiedAt plays no part in the choice.
    // For example, rows with createdAt 10 and 20 return the one with 20, even if the other has the
    // larger modifiedAt.
    final String _sql = "SELECT * from messages where roomId == ? ORDER BY createdAt DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return Single.fromCallable(new Callable<ChatMessageDbo>() {
      @Override
      public ChatMessageDbo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
          final ChatMessageDbo _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpSent = _tmp != 0;
            final List<Attachment> _tmpAttachments;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __attachmentsConverter.stringToList(_tmp_1);
            _result = new ChatMessageDbo(_tmpId,_tmpMessage,_tmpRoomId,_tmpCreatedAt,_tmpModifiedAt,_tmpType,_tmpFrom,_tmpStatus,_tmpSent,_tmpAttachments);
          } else {
            _result = null;
          }
          // A room with no messages, or a null roomId, fails the Single with
          // EmptyResultSetException.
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
  public Single<List<ChatMessageDbo>> getUnsent() {
    // Selects messages in every room whose isSent was stored as 0, meaning they were inserted with
    // isSent false.
    final String _sql = "SELECT * from messages where isSent == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ChatMessageDbo>>() {
      @Override
      public List<ChatMessageDbo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
          final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("roomId");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modifiedAt");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFrom = _cursor.getColumnIndexOrThrow("from");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
          final int _cursorIndexOfAttachments = _cursor.getColumnIndexOrThrow("attachments");
          // No unsent messages gives an empty list rather than an error.
          final List<ChatMessageDbo> _result = new ArrayList<ChatMessageDbo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessageDbo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final String _tmpRoomId;
            _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpSent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSent);
            _tmpSent = _tmp != 0;
            final List<Attachment> _tmpAttachments;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __attachmentsConverter.stringToList(_tmp_1);
            _item = new ChatMessageDbo(_tmpId,_tmpMessage,_tmpRoomId,_tmpCreatedAt,_tmpModifiedAt,_tmpType,_tmpFrom,_tmpStatus,_tmpSent,_tmpAttachments);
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
  public int clear() {
    // The shared statement is acquired before the transaction and released after endTransaction in
    // the finally block. It goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. For example, an empty table gives
      // 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public int deleteRoom(String roomId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoom.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null roomId binds NULL and matches no row, so the method returns 0.
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoom.release(_stmt);
    }
  }

  @Override
  public int delete(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id deletes nothing and returns 0. Otherwise the count of rows whose id matched is
      // returned.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void setStatusForRoom(String roomId, String status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatusForRoom.acquire();
    __db.beginTransaction();
    try {
      // Status is placeholder 1 and roomId is placeholder 2, the reverse of the method's parameter
      // order, to match SET status = ? WHERE roomId == ?.
      int _argIndex = 1;
      // A null status writes SQL NULL into the status column of every matched row.
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, status);
      }
      _argIndex = 2;
      if (roomId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, roomId);
      }
      // The count of updated rows is discarded. A room with no messages updates nothing and raises
      // no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetStatusForRoom.release(_stmt);
    }
  }

  @Override
  public void setStatusForMessage(String messageId, String status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatusForMessage.acquire();
    __db.beginTransaction();
    try {
      // As in setStatusForRoom, status binds to placeholder 1 before the id binds to placeholder
      // 2, matching the SQL text.
      int _argIndex = 1;
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, status);
      }
      _argIndex = 2;
      if (messageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, messageId);
      }
      // An unknown or null messageId updates no row and raises no error. Callers cannot tell from
      // this method whether the message existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetStatusForMessage.release(_stmt);
    }
  }
}
