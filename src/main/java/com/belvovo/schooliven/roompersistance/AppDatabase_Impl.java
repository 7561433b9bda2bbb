/*
 * Carries out the database's create, validate, open and clear steps and supplies its DAOs. Opening
 * builds a SQLite helper whose callback does three things: it creates the four tables on a fresh
 * file, checks their shape after a migration, and sets up the invalidation tracker on every open.
 * Each DAO getter builds one DAO bound to this database on first use. clearAllTables empties every
 * table in one transaction and then compacts the file.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * The cached DAOs are volatile so that a getter's unlocked null check sees an instance that was
   * fully built under the lock.
   */
  private volatile InvoicesDao _invoicesDao;

  private volatile ProgressReportDao _progressReportDao;

  private volatile NoticesDao _noticesDao;

  private volatile HolidaysDao _holidaysDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given version 2 and two fixed hash strings. The first of these strings is
    // the same one createAllTables writes into room_master_table, so the two must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table has a NOT NULL TEXT primary key, and every other column is nullable TEXT. IF
        // NOT EXISTS keeps the statement from failing when the table is already there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoicestb` (`invoiceeName` TEXT NOT NULL, `invoiceCategory` TEXT, `invoiceDescription` TEXT, `issuedDate` TEXT, `dueDate` TEXT, `invoiceFeeAmount` TEXT, PRIMARY KEY(`invoiceeName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reportTb` (`subject` TEXT NOT NULL, `grade` TEXT, PRIMARY KEY(`subject`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Noticestb` (`Message_id` TEXT NOT NULL, `Subject` TEXT, `Body` TEXT, `Date` TEXT, `Type` TEXT, PRIMARY KEY(`Message_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Holidaystb` (`GibbonSchoolYearSpecialDayID` TEXT NOT NULL, `Name` TEXT, `Date` TEXT, PRIMARY KEY(`GibbonSchoolYearSpecialDayID`))");
        // room_master_table holds a single row under id 42 with the identity string. INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dbbbef12c7fa306011da902dcc9c9452\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `invoicestb`");
        _db.execSQL("DROP TABLE IF EXISTS `reportTb`");
        _db.execSQL("DROP TABLE IF EXISTS `Noticestb`");
        _db.execSQL("DROP TABLE IF EXISTS `Holidaystb`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null, so it is checked before the loop; each registered callback then
        // receives the newly created database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is set up before any callback runs,
        // so a callback that queries or observes tables finds both ready.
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
        // For each table, an expected TableInfo is built and compared with the live schema read by
        // TableInfo.read. Any difference in columns, types, NOT NULL flags, key positions, foreign
        // keys or indices throws and the open fails. In Column("invoiceeName", "TEXT", true, 1),
        // true means NOT NULL and 1 means the first primary-key column; false and 0 mean nullable
        // and outside the key.
        final HashMap<String, TableInfo.Column> _columnsInvoicestb = new HashMap<String, TableInfo.Column>(6);
        _columnsInvoicestb.put("invoiceeName", new TableInfo.Column("invoiceeName", "TEXT", true, 1));
        _columnsInvoicestb.put("invoiceCategory", new TableInfo.Column("invoiceCategory", "TEXT", false, 0));
        _columnsInvoicestb.put("invoiceDescription", new TableInfo.Column("invoiceDescription", "TEXT", false, 0));
        _columnsInvoicestb.put("issuedDate", new TableInfo.Column("issuedDate", "TEXT", false, 0));
        _columnsInvoicestb.put("dueDate", new TableInfo.Column("dueDate", "TEXT", false, 0));
        _columnsInvoicestb.put("invoiceFeeAmount", new TableInfo.Column("invoiceFeeAmount", "TEXT", false, 0));
        // These sets are empty, so the expected table has no foreign keys or indices, and an extra
        // index on the live table also fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoicestb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvoicestb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvoicestb = new TableInfo("invoicestb", _columnsInvoicestb, _foreignKeysInvoicestb, _indicesInvoicestb);
        // A missing table reads back with no columns, so it never equals the expected info and
        // throws as well.
        final TableInfo _existingInvoicestb = TableInfo.read(_db, "invoicestb");
        if (! _infoInvoicestb.equals(_existingInvoicestb)) {
          throw new IllegalStateException("Migration didn't properly handle invoicestb(com.belvovo.schooliven.roompersistance.Invoices).\n"
                  + " Expected:\n" + _infoInvoicestb + "\n"
                  + " Found:\n" + _existingInvoicestb);
        }
        final HashMap<String, TableInfo.Column> _columnsReportTb = new HashMap<String, TableInfo.Column>(2);
        _columnsReportTb.put("subject", new TableInfo.Column("subject", "TEXT", true, 1));
        _columnsReportTb.put("grade", new TableInfo.Column("grade", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportTb = new TableInfo("reportTb", _columnsReportTb, _foreignKeysReportTb, _indicesReportTb);
        final TableInfo _existingReportTb = TableInfo.read(_db, "reportTb");
        if (! _infoReportTb.equals(_existingReportTb)) {
          throw new IllegalStateException("Migration didn't properly handle reportTb(com.belvovo.schooliven.roompersistance.ProgressReport).\n"
                  + " Expected:\n" + _infoReportTb + "\n"
                  + " Found:\n" + _existingReportTb);
        }
        final HashMap<String, TableInfo.Column> _columnsNoticestb = new HashMap<String, TableInfo.Column>(5);
        _columnsNoticestb.put("Message_id", new TableInfo.Column("Message_id", "TEXT", true, 1));
        _columnsNoticestb.put("Subject", new TableInfo.Column("Subject", "TEXT", false, 0));
        _columnsNoticestb.put("Body", new TableInfo.Column("Body", "TEXT", false, 0));
        _columnsNoticestb.put("Date", new TableInfo.Column("Date", "TEXT", false, 0));
        _columnsNoticestb.put("Type", new TableInfo.Column("Type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticestb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoticestb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticestb = new TableInfo("Noticestb", _columnsNoticestb, _foreignKeysNoticestb, _indicesNoticestb);
        final TableInfo _existingNoticestb = TableInfo.read(_db, "Noticestb");
        if (! _infoNoticestb.equals(_existingNoticestb)) {
          throw new IllegalStateException("Migration didn't properly handle Noticestb(com.belvovo.schooliven.roompersistance.Notices).\n"
                  + " Expected:\n" + _infoNoticestb + "\n"
                  + " Found:\n" + _existingNoticestb);
        }
        final HashMap<String, TableInfo.Column> _columnsHolidaystb = new HashMap<String, TableInfo.Column>(3);
        _columnsHolidaystb.put("GibbonSchoolYearSpecialDayID", new TableInfo.Column("GibbonSchoolYearSpecialDayID", "TEXT", true, 1));
        _columnsHolidaystb.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsHolidaystb.put("Date", new TableInfo.Column("Date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHolidaystb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHolidaystb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHolidaystb = new TableInfo("Holidaystb", _columnsHolidaystb, _foreignKeysHolidaystb, _indicesHolidaystb);
        final TableInfo _existingHolidaystb = TableInfo.read(_db, "Holidaystb");
        if (! _infoHolidaystb.equals(_existingHolidaystb)) {
          throw new IllegalStateException("Migration didn't properly handle Holidaystb(com.belvovo.schooliven.roompersistance.Holidays).\n"
                  + " Expected:\n" + _infoHolidaystb + "\n"
                  + " Found:\n" + _existingHolidaystb);
        }
      }
    }, "dbbbef12c7fa306011da902dcc9c9452", "5cb60a5479802d688a523b1504eeed33");
    // The helper is configured with the database name from the configuration and the callback
    // above, then created by the configuration's own factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the four tables whose writes are reported to observers, such as the LiveData queries
    // in the DAOs.
    return new InvalidationTracker(this, "invoicestb","reportTb","Noticestb","Holidaystb");
  }

  @Override
  public void clearAllTables() {
    // The calling thread is checked before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if a
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `invoicestb`");
      _db.execSQL("DELETE FROM `reportTb`");
      _db.execSQL("DELETE FROM `Noticestb`");
      _db.execSQL("DELETE FROM `Holidaystb`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete fails. After it, a full WAL checkpoint and a VACUUM
      // reclaim file space. VACUUM cannot run inside a transaction, so it is skipped when the
      // caller still has an outer transaction open; ending the inner one leaves inTransaction
      // true.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvoicesDao invoiceModel() {
    // Double-checked lazy creation: the fast path reads the volatile field without locking, and
    // the second check inside synchronized(this) stops two threads from each building a DAO. Every
    // caller therefore gets the same InvoicesDao_Impl.
    if (_invoicesDao != null) {
      return _invoicesDao;
    } else {
      synchronized(this) {
        if(_invoicesDao == null) {
          _invoicesDao = new InvoicesDao_Impl(this);
        }
        return _invoicesDao;
      }
    }
  }

  @Override
  public ProgressReportDao reportModel() {
    // Same double-checked pattern, giving one ProgressReportDao_Impl per database object.
    if (_progressReportDao != null) {
      return _progressReportDao;
    } else {
      synchronized(this) {
        if(_progressReportDao == null) {
          _progressReportDao = new ProgressReportDao_Impl(this);
        }
        return _progressReportDao;
      }
    }
  }

  @Override
  public NoticesDao noticesModel() {
    // Same double-checked pattern, giving one NoticesDao_Impl per database object.
    if (_noticesDao != null) {
      return _noticesDao;
    } else {
      synchronized(this) {
        if(_noticesDao == null) {
          _noticesDao = new NoticesDao_Impl(this);
        }
        return _noticesDao;
      }
    }
  }

  @Override
  public HolidaysDao holidaysModel() {
    // Same double-checked pattern, giving one HolidaysDao_Impl per database object.
    if (_holidaysDao != null) {
      return _holidaysDao;
    } else {
      synchronized(this) {
        if(_holidaysDao == null) {
          _holidaysDao = new HolidaysDao_Impl(this);
        }
        return _holidaysDao;
      }
    }
  }
}
