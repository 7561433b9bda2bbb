/*
 * Declares the Room database over four entity tables at schema version 2 and hands out one shared
 * instance through a synchronized lazy accessor, with a migration from version 1 that drops two
 * older tables.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.util.Log;

@Database(entities = {Invoices.class, ProgressReport.class, Notices.class,Holidays.class},
        exportSchema = false, version = 2)

public abstract class AppDatabase extends RoomDatabase {
    public abstract InvoicesDao invoiceModel();

    public abstract ProgressReportDao reportModel();

    public abstract NoticesDao noticesModel();

    public abstract HolidaysDao holidaysModel();

    // The shared instance is built on the first call and reused on every later call, whatever
    // Context is passed then.
    private static AppDatabase INSTANCE;

    public static synchronized AppDatabase getInMemoryDatabase(Context context) {

        if (INSTANCE == null) {
            // The method is synchronized, so two threads can't each build a database on the file.
            INSTANCE = Room.databaseBuilder(context, AppDatabase.class, "School_All_Data_Demo")
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2)
                    .build();
        }
        Log.i("Tab2", "getInMemoryDatabase: " + context.getDatabasePath("School_All_Data").getAbsolutePath());

        return INSTANCE;
    }

    // Runs when a version 1 file is opened. It drops only the two named tables and creates
    // nothing, so the four entity tables must already match the version 2 shape, or Room's check
    // after migration throws.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS 'ExamScheduletb1'");

            database.execSQL("DROP TABLE IF EXISTS 'routestb1'");
        }
    };

}
