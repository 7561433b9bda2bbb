/*
 * Serves as the home screen after login. It fills the toolbar title and the navigation drawer
 * header from the profile values kept in the default shared preferences, and seeds default
 * modified dates in a private preferences file. When a network is present, it starts background
 * data loading and downloads the student photo. Grid icons and drawer items both lead to
 * getTargetActivityForPosition, which turns a position into the screen to open. Logout swaps the
 * main view for a progress view, asks LogoutService to remove the FCM token, and finishes through
 * the LogoutResult callbacks.
 */
package com.belvovo.schooliven.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.adapters.IconAdapter;
import com.belvovo.schooliven.dbpersistence.JsonSQLiteImpl;
import com.belvovo.schooliven.integrations.AsynchronousDataService;
import com.belvovo.schooliven.integrations.LogoutResult;
import com.belvovo.schooliven.integrations.LogoutService;
import com.belvovo.schooliven.notifications.NotificationHelper;
import com.belvovo.schooliven.ui.RoundedImageView;
import com.belvovo.schooliven.utility.InternetConnectionImpl;
import com.belvovo.schooliven.utility.MakeTextMarquee;
import com.belvovo.schooliven.utility.ShowDialog;

import java.io.InputStream;
import java.net.URL;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Helper whose only use in this class is the error dialog in the logout error callback.
     */
    ShowDialog showDialog;
    private final String TAG = "MainActivity";
    /**
     * Set once in onCreate; null means no connection, and then both the background data tasks and
     * the photo download are skipped.
     */
    NetworkInfo activeNetwork;
    /**
     * Read from the private "mainActivitySharedPreference" file in onCreate; null only decides
     * whether defaults are written.
     */
    String routesModifiedDate;
    String timeTableModifiedDate;
    /**
     * Used as the fallback value in the shared preference reads, so a missing key yields whatever
     * these hold.
     */
    String fcmTokenValue, userName, studentName, standard, section, teacherName, houseName, photo;
    /**
     * Shown and hidden by showLogoutProgress; mainView is the layout it replaces while logout is
     * in progress.
     */
    private View mProgressView;
    private View mainView;

    /**
     * Creates the dialog helper at construction, so it exists before onCreate or any logout
     * callback runs.
     */
    public MainActivity() {
        showDialog = new ShowDialog();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        mProgressView = findViewById(R.id.logout_progress);
        mainView = findViewById(R.id.constraintLayout2);


        // get Shared Preference for student name
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The name comes from the default preferences; when the "s_name" key is absent the
            // fallback field is used, and a null result picks the guest title below.
            String name =sharedPreferences.getString("s_name",studentName);

        Log.d(TAG, "Name= " + name);

        // setting up Toolbar Title
        if (name != null) {
            // The title is built as the welcome string, a space, the name and "!"; the same null
            // check is repeated later for the drawer header.
            actionBar.setTitle(getString(R.string.welcome) + " " + name + "!");
        } else {
            actionBar.setTitle(getString(R.string.welcome) + " " + getString(R.string.guestUser) + "!");
        }

        // Called after the title is set.
        MakeTextMarquee.getInstance().makeTitleMarquee(toolbar);

        // SENDING NOTIFICATION
        new NotificationHelper(this).sendNotification(
                getString(R.string.goodMorning),
                getString(R.string.niceDay),
                null,
                "GREETINGS", null
        );

        // Get shared preference value for RoutesModifiedDate & TimeTableModifiedDate
        SharedPreferences mainActivitySharedPreferences = getSharedPreferences("mainActivitySharedPreference", Context.MODE_PRIVATE);
        // These dates live in a separate private preferences file, not in the default preferences
        // used for the profile.
        routesModifiedDate = mainActivitySharedPreferences.getString("routesModifiedDateSharedPref", null);
        timeTableModifiedDate = mainActivitySharedPreferences.getString("timeTableModifiedDateSharedPref", null);


        // Set RoutesModifiedDate and TimeTableModifiedDate to default value
        if (timeTableModifiedDate == null) {

            // Defaults are written only when the timetable date is missing. If both are null, both
            // get the default. If the timetable date is null but the routes date is set, only the
            // timetable date is written. If the timetable date is set, nothing is written, even
            // when the routes date is null.
            SharedPreferences.Editor prefEditor = mainActivitySharedPreferences.edit();
            prefEditor.putString("timeTableModifiedDateSharedPref", getString(R.string.defaultModifiedDate));

            if (routesModifiedDate == null) {
                prefEditor.putString("routesModifiedDateSharedPref", getString(R.string.defaultModifiedDate));
            }
            // apply() updates the in-memory values at once and writes to disk in the background.
            prefEditor.apply();
        }

        InternetConnectionImpl internetConnectionImp = new InternetConnectionImpl();
        // Returns the active NetworkInfo, or null when no connection is available.
        activeNetwork = internetConnectionImp.isInternetAvailable(this);
        if (activeNetwork != null) {
            // start the background data loading tasks
            AsynchronousDataService asynchronousDataService = new AsynchronousDataService();
            // AsynchronousData is an inner class of AsynchronousDataService, so it is created
            // through a service instance. The tasks get the application context, which outlives
            // this activity.
            asynchronousDataService.new AsynchronousData().execute(this.getApplicationContext());
            JsonSQLiteImpl.AsynchronousJsonResponseForTimeTable asynchronousJsonResponseForTimeTable = new JsonSQLiteImpl.AsynchronousJsonResponseForTimeTable();
            // The timetable loading task is started right after the data task, and neither result
            // is awaited here.
            asynchronousJsonResponseForTimeTable.execute(this.getApplicationContext());
        }
        // NavigationBar
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the DrawerLayout; syncState() makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item clicks go to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);

        // NavigationBar Header
        View headerView = navigationView.getHeaderView(0);
        // This local TextView hides the studentName field for the rest of onCreate, so later uses
        // of studentName refer to the view.
        TextView studentName = headerView.findViewById(R.id.studentName);
        TextView standardTextView = headerView.findViewById(R.id.standard);
        TextView sectionTextView = headerView.findViewById(R.id.section);
        TextView teacherNameTextView = headerView.findViewById(R.id.teacherName);
        TextView houseNameTextView = headerView.findViewById(R.id.houseName);
        RoundedImageView studentPhoto = headerView.findViewById(R.id.roundedImageView);


        // Each profile value falls back to its matching field, and a null result chooses the "not
        // available" text in the checks below.
        String className =   sharedPreferences.getString("className",standard);
        Log.d(TAG,"class= "+ className);

        String sectionName = sharedPreferences.getString("section",section);
        Log.d(TAG,"section= "+ sectionName );

        String tName = sharedPreferences.getString("teacher_name",teacherName);
        Log.d(TAG,"Teacher Name= "+ tName );

        String hName = sharedPreferences.getString("houseName",houseName);
        Log.d(TAG,"House= "+ hName );

        String student_photo = sharedPreferences.getString("photo",photo);
        Log.d(TAG,"student_photo= "+ student_photo );


        // Setting up NavigationBar
        if (name != null) {
            studentName.setText(name);
        } else {
            studentName.setText(R.string.guestUser);
        }
        if (className != null) {
            // The class name is inserted into the className format string.
            standardTextView.setText(String.format(getString(R.string.className), className));
        } else {
            standardTextView.setText(R.string.classNotAvailable);
        }
        if (sectionName != null) {
            sectionTextView.setText(sectionName);
        } else {
            // With no section stored, the view is cleared instead of showing a placeholder.
            sectionTextView.setText("");
        }
        if (tName != null) {
            teacherNameTextView.setText(String.format(getString(R.string.teacher),tName));
        } else {
            teacherNameTextView.setText(R.string.teacherNotAvailable);
        }
        if (hName != null) {
            houseNameTextView.setText(String.format(getString(R.string.houseName),hName));
        } else {
            houseNameTextView.setText(R.string.houseNotAvailable);
        }
        // The photo needs both a stored file name and a network. The URL is the server base, the
        // forwardSlash string and the stored name, and the result is put into the header's
        // RoundedImageView.
        if (student_photo != null && activeNetwork != null) {
            // Load image, decode it to Bitmap and return Bitmap to callback
            new MainActivity.DownLoadImageTask(studentPhoto).execute(
                    "http://vendor.example/school/erp"+getString(R.string.forwardSlash)+student_photo
            );
        }

        GridView gridView = findViewById(R.id.gridview);
        // The clicked grid position goes straight to getTargetActivityForPosition, so the icon
        // order in IconAdapter and the switch cases there have to agree.
        gridView.setAdapter(new IconAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getTargetActivityForPosition(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a second press, with the drawer closed, leaves
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // After the default back handling, loginStatus is cleared in the default preferences,
            // so leaving this screen by back also counts as logged out.
            super.onBackPressed();

            // When user click on back button, make loginStatus = false
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor prefEditor = sharedPreferences.edit();
            prefEditor.putBoolean("loginStatus", false);
            prefEditor.apply();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar menu; returning true makes it visible.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The settings item is consumed but does nothing.
        if (menuItem.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // NavigationBar item clicked
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Drawer items reuse the grid positions. For example, nav_notices gives 1, which opens
        // CalActivity, and nav_attendance gives 5, which opens AttendanceActivity. An item matched
        // by no branch keeps -1 and reaches the default case, which opens ContactUsActivity.
        int itemId = menuItem.getItemId();
        int position = -1;
        if (itemId == R.id.nav_attendance) {
            position = 5;
        } else if (itemId == R.id.nav_homework) {
            position = 6;
        } else if (itemId == R.id.nav_notices) {
            position = 1;
        } else if (itemId == R.id.nav_routes) {
            position = 3;
        } else if (itemId == R.id.nav_time_table) {
            position = 4;

            // sharing app link
        } else if (itemId == R.id.nav_share) {
            try {
                // Opens a chooser to share the link text from resources; any failure to start it
                // is only logged.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.apkLink));
                startActivity(Intent.createChooser(share, getString(R.string.chooseOne)));
            } catch (Exception e) {
                Log.e(TAG, "onNavigationItemSelected: Exception " + e.getMessage());
            }
            // Returning false leaves the item unselected in the drawer; the same holds for the
            // other branches.
            return false;

            // Logout through FCM service
        } else if (itemId == R.id.nav_logout) {
            // The drawer is closed and the progress view is shown before the request starts; the
            // outcome arrives later through the LogoutResult callbacks.
            final DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            showLogoutProgress(true);
            this.attemptLogout();
            return false;
        } else if (itemId == R.id.nav_privacy_policy) {
            // Opens the privacy policy URL from resources with an ACTION_VIEW intent in the
            // BROWSABLE category.
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            it.setData(Uri.parse(getString(R.string.privacy_policy_url)));
            startActivity(it);
            return false;
        }
        // Starts the target screen for the mapped position, then closes the drawer.
        getTargetActivityForPosition(position);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * Required method as part of the Navigation
     * @param position ; clicked item position
     */
    private void getTargetActivityForPosition(int position) {
        // Classes are looked up by name; a ClassNotFoundException is logged and no screen is
        // started.
        try {
            Class targetClass = null;
            switch (position) {
                case 0:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.ChatActivity");
                    break;
                case 1:
                    targetClass = Class.forName("com.belvovo.schooliven.calendar.CalActivity");
                    break;
                case 2:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.ProgressReportActivity");
                    break;
                case 3:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.RoutesActivity");
                    break;
                case 4:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.TimeTableActivity");
                    break;
                case 5:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.AttendanceActivity");
                    break;
                case 6:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.HomeWorkActivity");
                    break;
                case 7:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.TeacherActivity");
                    break;
                case 8:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.ExamScheduleActivity");
                    break;
                case 9:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.ContactUsActivity");
                    break;
                case 10:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.HolidayCalendarActivity");
                    break;
                case 11:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.InvoicesActivity");
                    break;
                case 12:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.PhotoAlbumsActivity");
                    break;
                case 13:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.CameraStreamingActivity");
                    break;
                case 14:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.GPSLocationActivity");
                    break;
                // Covers -1 and any position above 14.
                default:
                    targetClass = Class.forName("com.belvovo.schooliven.activities.ContactUsActivity");
                    break;
            }
            if (targetClass != null) {
                Intent myIntent = new Intent(MainActivity.this, targetClass);
                MainActivity.this.startActivity(myIntent);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getTargetActivityForPosition: ClassNotFoundException: " + e.toString());
        }
    }

    /**
     * Shows the progress UI and hides the main view.
     */
    private void showLogoutProgress(final boolean show) {

        // Uses the platform's short animation duration.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is switched at once, before the fade starts.
        mainView.setVisibility(show ? View.GONE : View.VISIBLE);
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Fades alpha to 1 when showing or 0 when hiding. The end listener sets visibility again,
        // so a hidden progress view ends GONE after its fade.
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Builds the callback first, then reads the token and user name and sends the removal request
     * through LogoutService.
     */
    public void attemptLogout() {

        LogoutResult resultService = new LogoutResult() {

            @Override
            public boolean notifySuccess(int result, String message) {
                    // Success clears "isChecked" in the login screen's private preferences and
                    // "loginStatus" in the default preferences.
                    SharedPreferences loginPreferences = getSharedPreferences("loginActivitySharedPreference",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = loginPreferences.edit();
                    editor.putBoolean("isChecked",false);
                    editor.apply();

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("loginStatus", false);
                    prefEditor.apply();

                    // apply() has already updated the in-memory value, so this read logs false.
                    boolean userLogOutStatus = sharedPreferences.getBoolean("loginStatus",false);
                    Log.i(TAG, "notifySuccess: loginStatus m " + userLogOutStatus);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so back from the login screen does not return
                    // here.
                    MainActivity.this.finish();

                return true;
            }

            @Override
            public void notifyError(int message, VolleyError error) {
                // On error the main view comes back and a dialog reports the failure; the
                // preferences are left unchanged.
                showLogoutProgress(false);
                Log.i(TAG, "notifyError: networkResponse : " + error.networkResponse);
                showDialog.showDialogBox(MainActivity.this, getString(R.string.some_error_occurred), getString(R.string.logout_error_message));
            }
        };

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
       // Both values come from the default preferences, falling back to the fields when a key is
       // absent.
       String fcmToken = sharedPreferences.getString("fcmToken",fcmTokenValue);
       String user = sharedPreferences.getString("username",userName);

        LogoutService logoutService = new LogoutService(getApplicationContext(), resultService);
        // The request result is delivered to resultService.
        logoutService.removeFCMToken(user, fcmToken);
    }

    /**
     * Bg process to download image from internet
     */
     static class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The view is stored in a ThreadLocal by the constructor and read in onPostExecute, which
         * runs on the main thread. The task must therefore be created on the main thread, or get()
         * finds no view.
         */
        final ThreadLocal<RoundedImageView> imageView = new ThreadLocal<>();

        DownLoadImageTask(RoundedImageView pStudentPhoto) {
            imageView.set(pStudentPhoto);
        }
        /**
         * decode image from the exact URL
         */
        public Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute() is used.
            String urlOfImage = urls[0];
            Bitmap logo = null;
            try (InputStream is = new URL(urlOfImage).openStream()) {
                // decodeStream yields null for data it cannot decode, and any exception while
                // opening or reading also leaves logo null.
                logo = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace(); // Catch the download exception
            }
            return logo;
        }
        /**
         * replace the ImageView with the downloaded image
         */
        public void onPostExecute(Bitmap result) {
            // A null bitmap clears the image in the view.
            imageView.get().setImageBitmap(result);
        }
    }
}
