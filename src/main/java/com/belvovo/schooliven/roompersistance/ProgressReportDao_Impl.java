/*
 * Runs the reportTb queries over a RoomDatabase. The insert, update and delete statements are
 * prepared once in the constructor and reused. Each write runs in its own transaction, and
 * findAllReport returns LiveData that reloads the whole table whenever Room reports that reportTb
 * has changed.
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
public class ProgressReportDao_Impl implements ProgressReportDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProgressReport;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProgressReport;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProgressReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProgressReport = new EntityInsertionAdapter<ProgressReport>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps the stored row when the subject already exists, so inserting a newer
        // grade for that subject leaves the old grade; updateReport changes it.
        return "INSERT OR IGNORE INTO `reportTb`(`subject`,`grade`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgressReport value) {
        // Parameters are one-based, and a null field binds SQL NULL.
        if (value.subject == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.subject);
        }
        if (value.grade == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.grade);
        }
      }
    };
    this.__updateAdapterOfProgressReport = new EntityDeletionOrUpdateAdapter<ProgressReport>(__db) {
      @Override
      public String createQuery() {
        // The subject is bound twice, once as the new value and once in WHERE, so the row is
        // matched by its subject. OR REPLACE removes any row that would clash.
        return "UPDATE OR REPLACE `reportTb` SET `subject` = ?,`grade` = ? WHERE `subject` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgressReport value) {
        if (value.subject == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.subject);
        }
        if (value.grade == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.grade);
        }
        if (value.subject == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subject);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM reportTb";
        return _query;
      }
    };
  }

  @Override
  public void insertReport(ProgressReport... reports) {
    // One transaction covers all the reports, so they are written together, or none are if one
    // throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProgressReport.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
      // the transaction back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateReport(ProgressReport... reports) {
    __db.beginTransaction();
    try {
      __updateAdapterOfProgressReport.handleMultiple(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement comes from a shared holder and is released in finally so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ProgressReport>> findAllReport() {
    final String _sql = "SELECT * FROM reportTb";
    // The query has zero arguments and is released only when the computing object is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ProgressReport>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ProgressReport> compute() {
        // The observer is registered on the first compute only. The weak registration lets it go
        // once the LiveData is no longer referenced.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("reportTb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes compute run again, so every write to reportTb delivers a fresh
              // full list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per query, and a missing column throws.
          final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
          final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
          // The list is sized from the row count; an empty table gives an empty list, not null.
          final List<ProgressReport> _result = new ArrayList<ProgressReport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProgressReport _item;
            _item = new ProgressReport();
            _item.subject = _cursor.getString(_cursorIndexOfSubject);
            _item.grade = _cursor.getString(_cursorIndexOfGrade);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally even if reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
