/*
 * Carries out the NoticesDao operations on the Noticestb table through a RoomDatabase. The
 * constructor prepares an INSERT OR IGNORE adapter, an UPDATE OR REPLACE adapter keyed on
 * Message_id, and a shared DELETE statement, and each write method runs its helper inside one
 * transaction. The five find methods differ only in the type literal in their SELECT. Each returns
 * a LiveData that re-runs its query whenever Noticestb changes, including changes made by the
 * write methods here. All five columns are read and written as text.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class NoticesDao_Impl implements NoticesDao {
  /**
   * Shared by all methods; it supplies transactions, query execution and the invalidation tracker
   * that drives the LiveData queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotices;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotices;

  /**
   * One compiled DELETE statement, reused across deleteAllNotice calls through acquire and
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotice;

  public NoticesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotices = new EntityInsertionAdapter<Notices>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the same order as the bind positions below: Message_id 1, Subject
        // 2, Body 3, Date 4 and Type 5.
        return "INSERT OR IGNORE INTO `Noticestb`(`Message_id`,`Subject`,`Body`,`Date`,`Type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notices value) {
        // Null fields become SQL NULL and everything else is bound as text. A find method returns
        // a notice only when its stored type equals that method's literal, such as 'Homework'.
        if (value.message_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.message_id);
        }
        if (value.subject == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subject);
        }
        if (value.body == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
      }
    };
    this.__updateAdapterOfNotices = new EntityDeletionOrUpdateAdapter<Notices>(__db) {
      @Override
      public String createQuery() {
        // Message_id is both set and matched. Positions 1 to 5 take the new values and position 6
        // picks the row, so a notice with id 7 rewrites the row whose Message_id is 7.
        return "UPDATE OR REPLACE `Noticestb` SET `Message_id` = ?,`Subject` = ?,`Body` = ?,`Date` = ?,`Type` = ? WHERE `Message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notices value) {
        if (value.message_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.message_id);
        }
        if (value.subject == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subject);
        }
        if (value.body == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.body);
        }
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        // With a null message_id, WHERE Message_id = NULL is never true, so the update touches no
        // row.
        if (value.message_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.message_id);
        }
      }
    };
    this.__preparedStmtOfDeleteAllNotice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM Noticestb";
        return _query;
      }
    };
  }

  @Override
  public void insertNotices(Notices... notices) {
    // One transaction per call: either every notice in the array is processed, or, if one throws,
    // none are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotices.insert(notices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNotices(Notices... notices) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per notice. A notice whose id is not in the table leaves the table
      // unchanged.
      __updateAdapterOfNotices.handleMultiple(notices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllNotice() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotice.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllNotice.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Notices>> findAllMessage() {
    // The type filter is a fixed literal, so no arguments are bound and the query is acquired with
    // 0 slots.
    final String _sql = "SELECT * FROM Noticestb WHERE type = 'Message'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Notices>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Notices> compute() {
        // Registered on the first compute and kept for later recomputes. The tracker holds it
        // weakly, so it does not pin this LiveData in memory.
        if (_observer == null) {
          // Watches the whole Noticestb table, so a change to a notice of any type makes this
          // Message list recompute too.
          _observer = new InvalidationTracker.Observer("Noticestb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on every compute, so each table change re-reads all matching rows.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Looked up by name once per query. getColumnIndexOrThrow throws if the result lacks any
          // of these columns.
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("Message_id");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("Subject");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("Body");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("Date");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
          // Sized to the row count. When no rows match, the result is an empty list.
          final List<Notices> _result = new ArrayList<Notices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Notices _item;
            _item = new Notices();
            _item.message_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.body = _cursor.getString(_cursorIndexOfBody);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.type = _cursor.getString(_cursorIndexOfType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so an error while reading still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this LiveData object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Notices>> findAllHomework() {
    // Same shape as findAllMessage; only the type literal differs, here 'Homework'.
    final String _sql = "SELECT * FROM Noticestb WHERE type = 'Homework'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Notices>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Notices> compute() {
        if (_observer == null) {
          // Any write to Noticestb, whatever the notice type, triggers a recompute here.
          _observer = new InvalidationTracker.Observer("Noticestb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("Message_id");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("Subject");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("Body");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("Date");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
          // An empty result is an empty list, never null.
          final List<Notices> _result = new ArrayList<Notices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Notices _item;
            _item = new Notices();
            _item.message_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.body = _cursor.getString(_cursorIndexOfBody);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.type = _cursor.getString(_cursorIndexOfType);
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
    }.getLiveData();
  }

  @Override
  public LiveData<List<Notices>> findAllClasswork() {
    // Filters on 'Classwork' and is otherwise the same as the other find methods.
    final String _sql = "SELECT * FROM Noticestb WHERE type = 'Classwork'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Notices>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Notices> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Noticestb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-reads all Classwork rows on every compute.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("Message_id");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("Subject");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("Body");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("Date");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
          final List<Notices> _result = new ArrayList<Notices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Notices _item;
            _item = new Notices();
            _item.message_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.body = _cursor.getString(_cursorIndexOfBody);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.type = _cursor.getString(_cursorIndexOfType);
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
    }.getLiveData();
  }

  @Override
  public LiveData<List<Notices>> findAllExamSchedule() {
    // Filters on 'Exam_Schedule', and the underscore is part of the value being compared.
    final String _sql = "SELECT * FROM Noticestb WHERE type = 'Exam_Schedule'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Notices>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Notices> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Noticestb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // The code does not assume a column order in the cursor; it finds each index by name.
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("Message_id");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("Subject");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("Body");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("Date");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
          final List<Notices> _result = new ArrayList<Notices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Notices _item;
            _item = new Notices();
            _item.message_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.body = _cursor.getString(_cursorIndexOfBody);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.type = _cursor.getString(_cursorIndexOfType);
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
    }.getLiveData();
  }

  @Override
  public LiveData<List<Notices>> findAllRoutes() {
    // Filters on 'Routes'. Like the others, it returns a LiveData that refreshes on any Noticestb
    // change.
    final String _sql = "SELECT * FROM Noticestb WHERE type = 'Routes'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Notices>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Notices> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Noticestb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("Message_id");
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("Subject");
          final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("Body");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("Date");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
          final List<Notices> _result = new ArrayList<Notices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Notices _item;
            _item = new Notices();
            _item.message_id = _cursor.getString(_cursorIndexOfMessageId);
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.body = _cursor.getString(_cursorIndexOfBody);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.type = _cursor.getString(_cursorIndexOfType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if building a Notices object throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this LiveData is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
