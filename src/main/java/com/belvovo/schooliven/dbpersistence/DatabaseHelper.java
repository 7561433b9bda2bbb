/*
 * Manages a local SQLite database holding route and timetable rows. onCreate and onUpgrade both
 * drop and recreate the routes and timetable tables, so raising DATABASE_VERSION wipes their rows.
 * Timetable rows are cleared with deleteDataFromTimetable and then written one at a time by
 * insertDataIntoTimeTable; route rows go through insertDataIntoRoutes. Each insert method gets the
 * writable database, wraps its single insert in a transaction and closes the database afterwards.
 */
package com.belvovo.schooliven.dbpersistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "school_db";   // Database Name
    public static final int DATABASE_VERSION = 1;    // Database Version
    private static final String TAG = "DatabaseHelper";
    public static final String TABLE_POSTS = "posts_table";

    Context mContext;

    public static final String TABLE_TIME_TABLE = "timetable_data_table";
    public static final String TABLE_ROUTES = "routes_data_table";

    /**
     * The table-level UNIQUE with ON CONFLICT REPLACE makes an insert that matches an existing row
     * on all three columns replace that row instead of failing.
     */
    public static final String CREATE_TABLE_POSTS = "CREATE TABLE IF NOT EXISTS " + TABLE_POSTS + "(post_id TEXT NOTNULL PRIMARY KEY , post_title TEXT NULL, post_content TEXT NULL ,UNIQUE(post_id, post_title, post_content) ON CONFLICT REPLACE)";
    public static final String DELETE_TABLE_POSTS = "DROP TABLE IF EXISTS " + TABLE_POSTS;

    public static final String CREATE_TABLE_TIME_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TIME_TABLE + "(time TEXT NULL" +
            ", subject TEXT NULL , day TEXT NULL, teacher TEXT NULL)";
    public static final String DELETE_TABLE_TIMETABLE = "DROP TABLE IF EXISTS " + TABLE_TIME_TABLE;
    /**
     * Removes every row but keeps the table and its schema, unlike the DROP statements.
     */
    public static final String DELETE_DATA_FROM_TIMETABLE = "delete from " + TABLE_TIME_TABLE;

    public static final String CREATE_TABLE_ROUTES = "CREATE TABLE IF NOT EXISTS " + TABLE_ROUTES + "(pickUpTime TEXT NULL" +
            ", dropTime TEXT NULL , day TEXT NULL, stopName TEXT NULL)";
    public static final String DELETE_TABLE_ROUTES = "DROP TABLE IF EXISTS " + TABLE_ROUTES;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are dropped and recreated from scratch
        db.execSQL(DELETE_TABLE_ROUTES);
        db.execSQL(CREATE_TABLE_ROUTES);
        db.execSQL(DELETE_TABLE_TIMETABLE);
        db.execSQL(CREATE_TABLE_TIME_TABLE);
    }
    public void deleteDataFromTimetable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DELETE_DATA_FROM_TIMETABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every routes and timetable row, because onCreate drops both tables
        // before recreating them.
        onCreate(db);
    }
    public void insertDataIntoTimeTable(String time, String subject, String day, String teacher){
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();

        try {
            ContentValues cv = new ContentValues();
            cv.put("time", time);
            cv.put("subject", subject);
            cv.put("day", day);
            cv.put("teacher", teacher);
            // insert returns the new row id, or -1 when the row could not be written; that value
            // is only logged, not returned.
            Log.i("Insert", "" + db.insert(TABLE_TIME_TABLE, null,
                    cv));
            // Without this mark, endTransaction rolls the insert back.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Log.e(TAG, "insertDataIntoTimeTable: exception: " + e.getMessage(), e);
        } finally {
            db.endTransaction();
            // Closes the database after every insert, so storing n rows opens and closes it n
            // times.
            db.close();
        }
    }
    public void insertDataIntoRoutes(String pickUpTime, String dropTime, String stopName){
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();

        try {
            ContentValues cv = new ContentValues();
            // Only three of the four route columns are filled here; day is not put into the
            // values, so it is stored as null.
            cv.put("pickUpTime", pickUpTime);
            cv.put("dropTime", dropTime);
            cv.put("stopName", stopName);
            Log.i("Insert", "" + db.insert(TABLE_ROUTES, null,
                    cv));
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Log.e(TAG, "insertDataIntoTimeTable: exception: " + e.getMessage(), e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
