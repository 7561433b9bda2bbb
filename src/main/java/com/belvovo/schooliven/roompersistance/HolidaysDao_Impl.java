/*
 * Implements HolidaysDao over a RoomDatabase. Three statement helpers are built once in the
 * constructor and reused, and each write runs its statement inside a transaction. The query
 * returns LiveData that recomputes whenever the invalidation tracker reports a change to
 * Holidaystb.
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

public class HolidaysDao_Impl implements HolidaysDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHolidays;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHolidays;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HolidaysDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the fields to the three placeholders in column order, and a null field binds SQL NULL.
    // Because of OR IGNORE, a row whose key already exists, or whose key is null, is skipped
    // without error and any stored row is kept.
    this.__insertionAdapterOfHolidays = new EntityInsertionAdapter<Holidays>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Holidaystb`(`GibbonSchoolYearSpecialDayID`,`Name`,`Date`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holidays value) {
        if (value.gibbonSchoolYearSpecialDayID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.gibbonSchoolYearSpecialDayID);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
      }
    };
    this.__updateAdapterOfHolidays = new EntityDeletionOrUpdateAdapter<Holidays>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice: placeholder 1 sets it and placeholder 4 locates the row, so rows
        // are matched by their current key. A Holidays whose key matches no row changes nothing.
        return "UPDATE OR REPLACE `Holidaystb` SET `GibbonSchoolYearSpecialDayID` = ?,`Name` = ?,`Date` = ? WHERE `GibbonSchoolYearSpecialDayID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holidays value) {
        if (value.gibbonSchoolYearSpecialDayID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.gibbonSchoolYearSpecialDayID);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.date == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.date);
        }
        if (value.gibbonSchoolYearSpecialDayID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.gibbonSchoolYearSpecialDayID);
        }
      }
    };
    // The DELETE is compiled once and shared; deleteAll acquires it and later returns it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Holidaystb";
        return _query;
      }
    };
  }

  @Override
  public void insertHolidays(Holidays... holidays) {
    // One transaction covers the whole array, so a failure part way through leaves none of the
    // rows inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHolidays.insert(holidays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHoliday(Holidays... holidays) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once for each element, all inside this one transaction.
      __updateAdapterOfHolidays.handleMultiple(holidays);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released in finally, after the transaction ends, so the shared statement
      // is returned even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Holidays>> findAllHoliday() {
    final String _sql = "SELECT * FROM Holidaystb Order BY date";
    // The query has zero arguments; it is acquired once per call and held by the returned LiveData
    // until that object is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Holidays>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Holidays> compute() {
        // The observer is created on the first compute and held only weakly by the tracker, while
        // this field keeps it alive as long as the LiveData lives. Any write to Holidaystb calls
        // invalidate, which reruns compute and publishes a fresh list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Holidaystb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name, and getColumnIndexOrThrow throws if one is missing.
          // Each row becomes a new Holidays through the empty constructor and direct field writes;
          // an empty table gives an empty list, not null.
          final int _cursorIndexOfGibbonSchoolYearSpecialDayID = _cursor.getColumnIndexOrThrow("GibbonSchoolYearSpecialDayID");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("Date");
          final List<Holidays> _result = new ArrayList<Holidays>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Holidays _item;
            _item = new Holidays();
            final String _tmpGibbonSchoolYearSpecialDayID;
            _tmpGibbonSchoolYearSpecialDayID = _cursor.getString(_cursorIndexOfGibbonSchoolYearSpecialDayID);
            _item.gibbonSchoolYearSpecialDayID = _tmpGibbonSchoolYearSpecialDayID;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.name = _tmpName;
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.date = _tmpDate;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once this LiveData is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
