/*
 * Stores and reads invoice rows in the invoicestb table through a RoomDatabase. The constructor
 * builds three reusable SQL helpers once, and the insert, update and delete methods each run their
 * helper inside a database transaction. Every column is handled as text, and a null field is
 * written as SQL NULL. findAllInvoices returns a LiveData whose list is rebuilt by re-running
 * SELECT * whenever the invalidation tracker reports a change to invoicestb, so writes made
 * through the other methods reach observers with no extra call.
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
public class InvoicesDao_Impl implements InvoicesDao {
  /**
   * Database that owns the connection, the transactions and the invalidation tracker; every method
   * here goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement, whose bind method fills placeholders 1 to 6 in column
   * order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfInvoices;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfInvoices;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InvoicesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Under INSERT OR IGNORE, a row that would break a uniqueness constraint of the table is
    // skipped without error, so the rest of a batch still goes in.
    this.__insertionAdapterOfInvoices = new EntityInsertionAdapter<Invoices>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `invoicestb`(`invoiceeName`,`invoiceCategory`,`invoiceDescription`,`issuedDate`,`dueDate`,`invoiceFeeAmount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invoices value) {
        // Each field gets the same null test: bindNull for null and bindString otherwise, so a
        // missing value is stored as SQL NULL and not as the text null.
        if (value.invoiceeName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.invoiceeName);
        }
        if (value.invoiceCategory == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.invoiceCategory);
        }
        if (value.invoiceDescription == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.invoiceDescription);
        }
        if (value.issuedDate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.issuedDate);
        }
        if (value.dueDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dueDate);
        }
        if (value.invoiceFeeAmount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.invoiceFeeAmount);
        }
      }
    };
    this.__updateAdapterOfInvoices = new EntityDeletionOrUpdateAdapter<Invoices>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: 1 to 6 carry the new values and 7 is the name that picks the row. OR
        // REPLACE deletes any other row whose uniqueness constraint the new values would clash
        // with.
        return "UPDATE OR REPLACE `invoicestb` SET `invoiceeName` = ?,`invoiceCategory` = ?,`invoiceDescription` = ?,`issuedDate` = ?,`dueDate` = ?,`invoiceFeeAmount` = ? WHERE `invoiceeName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invoices value) {
        if (value.invoiceeName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.invoiceeName);
        }
        if (value.invoiceCategory == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.invoiceCategory);
        }
        if (value.invoiceDescription == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.invoiceDescription);
        }
        if (value.issuedDate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.issuedDate);
        }
        if (value.dueDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dueDate);
        }
        if (value.invoiceFeeAmount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.invoiceFeeAmount);
        }
        // The name is bound a second time for the WHERE clause, so an invoice named X sets
        // invoiceeName = X on the row where invoiceeName = X. A null name matches no row, because
        // NULL = NULL is never true in SQL.
        if (value.invoiceeName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.invoiceeName);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM invoicestb";
        return _query;
      }
    };
  }

  @Override
  public void insertInvoices(Invoices... invoices) {
    // All invoices passed in one call share a transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvoices.insert(invoices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInvoices(Invoices... invoices) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per invoice. An invoice with no matching row changes
      // nothing.
      __updateAdapterOfInvoices.handleMultiple(invoices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled DELETE is borrowed from the shared statement. It must be handed back in the
    // finally block, after the transaction ends, so later calls can reuse it.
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
  public LiveData<List<Invoices>> findAllInvoices() {
    final String _sql = "SELECT * FROM invoicestb";
    // The query has no arguments, so it is acquired with 0 bind slots. This pooled query object
    // lives as long as the LiveData and is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Invoices>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Invoices> compute() {
        // The observer is created on the first compute only, so recomputes don't stack extra
        // observers. The tracker holds it weakly, so it does not keep this LiveData alive on its
        // own.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("invoicestb") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the current list stale, so compute runs again and observers receive a fresh
              // list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if a column is missing from the result.
          final int _cursorIndexOfInvoiceeName = _cursor.getColumnIndexOrThrow("invoiceeName");
          final int _cursorIndexOfInvoiceCategory = _cursor.getColumnIndexOrThrow("invoiceCategory");
          final int _cursorIndexOfInvoiceDescription = _cursor.getColumnIndexOrThrow("invoiceDescription");
          final int _cursorIndexOfIssuedDate = _cursor.getColumnIndexOrThrow("issuedDate");
          final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("dueDate");
          final int _cursorIndexOfInvoiceFeeAmount = _cursor.getColumnIndexOrThrow("invoiceFeeAmount");
          // The list is sized to the row count. An empty table gives an empty list, not null.
          final List<Invoices> _result = new ArrayList<Invoices>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Invoices _item;
            _item = new Invoices();
            _item.invoiceeName = _cursor.getString(_cursorIndexOfInvoiceeName);
            _item.invoiceCategory = _cursor.getString(_cursorIndexOfInvoiceCategory);
            _item.invoiceDescription = _cursor.getString(_cursorIndexOfInvoiceDescription);
            _item.issuedDate = _cursor.getString(_cursorIndexOfIssuedDate);
            _item.dueDate = _cursor.getString(_cursorIndexOfDueDate);
            _item.invoiceFeeAmount = _cursor.getString(_cursorIndexOfInvoiceFeeAmount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room's pool only when this LiveData is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
