/*
 * Shows a six-day timetable as swipeable pages, Monday to Saturday. On creation a loader reads
 * every row of the SQLite timetable table on a background thread into TimeTableItem objects. When
 * it finishes, the callback installs a pager adapter that gives each TimeTableFragment the whole
 * list plus a day index, jumps to today's page and retitles the screen from stored session
 * preferences. onResume repeats the jump to today only once pages exist and a connection is
 * detected.
 */
package com.belvovo.schooliven.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.dbpersistence.DatabaseHelper;
import com.belvovo.schooliven.timeTable.TimeTableFragment;
import com.belvovo.schooliven.timeTable.TimeTableItem;
import com.belvovo.schooliven.utility.InternetConnectionImpl;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity to display the TimeTable details.
 */

public class TimeTableActivity extends AppCompatActivity {

    private static final String TAG = "TimeTableActivity";

    /**
     * Page order and titles; a page's index is also the day index passed to TimeTableFragment, so
     * position 0 must stay Monday for the day-of-week arithmetic.
     */
    public static final String[] DAYS = {
            "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    ViewPager pager;

    PagerTitleStrip strip;

    ArrayList<TimeTableItem> timeTableItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        Toolbar titledToolbar = findViewById(R.id.tt_toolbar);
        setSupportActionBar(titledToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_timeTable);

        pager = findViewById(R.id.ttpager);
        strip = findViewById(R.id.titlestrip);
        strip.setTextColor(Color.DKGRAY);

        // Id 0 reuses an existing loader after a configuration change or creates one through
        // onCreateLoader; results arrive in onLoadFinished on the main thread.
        getSupportLoaderManager().initLoader(0, null, mLoaderCallbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isNetPresent = (new InternetConnectionImpl()).isInternetAvailable(TimeTableActivity.this) != null;
        // getChildCount stays zero until the adapter set in onLoadFinished has produced pages, so
        // this does nothing before data is loaded.
        if (isNetPresent && pager.getChildCount() > 0) {
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            Log.i("TimeTable", "dayOfWeek : " + dayOfWeek);
            // Calendar numbers Sunday 1 through Saturday 7, so subtracting MONDAY maps Monday to
            // page 0 and Saturday to page 5; Sunday has no page and falls back to Monday.
            if (dayOfWeek > Calendar.SUNDAY)
                pager.setCurrentItem(dayOfWeek - Calendar.MONDAY);
            else
                pager.setCurrentItem(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ttmain, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the info item opens a dialog, and both its buttons just dismiss it; every item is
        // still passed on to the superclass handler.
        if (id == R.id.action_info) {
            new AlertDialog.Builder(this)
                    .setTitle("SPIS")
                    .setMessage("")
                    .setPositiveButton("OK", null)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //do nothing
                        }
                    }).show();
        } else {
            Log.i(TAG, "onOptionsItemSelected: default");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class, so any activity reference comes only through the context passed in;
     * results are cached in its own list, which onStartLoading redelivers instead of querying
     * again.
     */
    static class AssetLoader extends AsyncTaskLoader<ArrayList<TimeTableItem>> {

        Context context;
        ArrayList<TimeTableItem> timeTableItems = new ArrayList<>();

        public AssetLoader(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public ArrayList<TimeTableItem> loadInBackground() {
            //accessessing SQLITE to get TT details.
            final SQLiteDatabase sqLiteDatabase = new DatabaseHelper(context).getReadableDatabase();
            try {
                sqLiteDatabase.beginTransaction();
                // Columns are looked up by name for each row, and rows are appended to the cached
                // list without clearing it first.
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM timetable_data_table", null);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String time = cursor.getString(cursor.getColumnIndex("time"));
                        String subject = cursor.getString(cursor.getColumnIndex("subject"));
                        String day = cursor.getString(cursor.getColumnIndex("day"));
                        String teacher = cursor.getString(cursor.getColumnIndex("teacher"));
                        Log.i(TAG, "loadInBackground: details " + day + time + subject + teacher);
                        TimeTableItem timeTableItem = new TimeTableItem(day, time, subject, teacher);
                        timeTableItems.add(timeTableItem);
                    }
                }
                cursor.close();
                return timeTableItems;
            } catch (SQLiteException e) {
                Log.e(TAG, "loadInBackground: SQLiteException" + e.getMessage());
                // On a database error the callback receives null rather than a list.
                return null;
            } finally {
                // Runs on every path, including after a return, so the transaction is ended and
                // the database closed whether the query succeeded or threw.
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }

        @Override
        protected void onStartLoading() {
            // A cached non-empty result is delivered immediately when the loader starts again, for
            // example after rotation; a query is forced only if content changed or nothing is
            // cached, so an empty table is queried on every start.
            if (!timeTableItems.isEmpty()) {
                deliverResult(timeTableItems);
            }
            if (takeContentChanged() || timeTableItems.isEmpty()) {
                forceLoad();
            }
        }
    }

    private LoaderManager.LoaderCallbacks<ArrayList<TimeTableItem>> mLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<ArrayList<TimeTableItem>>() {

        @Override
        public Loader<ArrayList<TimeTableItem>> onCreateLoader(int id, Bundle bundle) {
            return new AssetLoader(TimeTableActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<TimeTableItem>> loader, final ArrayList<TimeTableItem> list) {
            // The adapter always has six pages however many rows were loaded; each page gets the
            // entire list together with its position.
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return DAYS.length;
                }

                @Override
                public Fragment getItem(int position) {
                    return TimeTableFragment.newInstance(list, position);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return DAYS[position];
                }
            });
            // Same Sunday-to-Monday mapping as onResume, applied when data is first shown.
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek > Calendar.SUNDAY)
                pager.setCurrentItem(dayOfWeek - Calendar.MONDAY);
            else
                pager.setCurrentItem(0);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TimeTableActivity.this);
            String sessionYear = sp.getString("session", "");
            String trimester = sp.getString("trimester", "");
            String group = sp.getString("group", "");
            // The title changes only when a session year is stored; trimester 2, session 5, group
            // A gives " 2 Year 5 Class A".
            if (!sessionYear.equals("")) {
                setTitle(" " + trimester + " Year " + sessionYear + " Class " + group);
            }
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<TimeTableItem>> loader) {

        }
    };
}
