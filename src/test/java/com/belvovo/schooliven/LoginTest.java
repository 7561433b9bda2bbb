/*
 * Checks login, logout and the dashboard's navigation under Robolectric, with the base class's
 * server holding the accounts and device tokens. logIn returns the intent the login screen
 * started, and the tests build MainActivity from it so the dashboard sees the same extras. The
 * default shared preferences carry username, fcmToken and loginStatus between the screens and the
 * server checks. Drawer items are chosen by calling onNavigationItemSelected directly, and copying
 * on the teacher screen goes through the activity's own context-menu callbacks.
 */
package com.belvovo.schooliven;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.belvovo.schooliven.activities.LoginActivity;
import com.belvovo.schooliven.activities.MainActivity;
import com.belvovo.schooliven.activities.TeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void loginOpensTheDashboardWithTheProfile() {
        Intent next = logIn("asha", "asha-2026");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Registering the device token runs after login, so the test waits until the server lists
        // the token stored under fcmToken for that user.
        waitFor(() -> server.devices("asha").contains(PreferenceManager.getDefaultSharedPreferences(app).getString("fcmToken", null)));

        // Built from the login's intent so the dashboard gets the same extras it would get in the
        // app.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Welcome Asha Rao!", main.getSupportActionBar().getTitle());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Asha Rao", ((TextView) nav.getHeaderView(0).findViewById(R.id.studentName)).getText().toString());
        assertEquals("Class 5", ((TextView) nav.getHeaderView(0).findViewById(R.id.standard)).getText().toString());
        assertEquals("Teacher: Ms Meera Iyer", ((TextView) nav.getHeaderView(0).findViewById(R.id.teacherName)).getText().toString());
        assertEquals("House: Blue", ((TextView) nav.getHeaderView(0).findViewById(R.id.houseName)).getText().toString());
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification channel with id GREETINGS must exist, and the title of the first posted
        // notification is read from its extras.
        assertNotNull(notifications.getNotificationChannel("GREETINGS"));
        assertEquals("Good morning", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("asha");
        // Only the username is filled, so the password field gets an error, no alert appears and
        // the screen stays open, meaning no login request went out.
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheDialogAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("asha");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        // The alert appears only after the server answers, so the test waits on its message;
        // loginStatus must stay false afterwards.
        waitFor(() -> "Wrong username or password".equals(alertMessage()));
        assertFalse(login.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("loginStatus", false));
    }

    @Test
    public void rememberedLoginGoesStraightToTheDashboard() {
        // isChecked set to true in this preference file makes the login screen forward to the
        // dashboard without any input.
        app.getSharedPreferences("loginActivitySharedPreference", Context.MODE_PRIVATE).edit().putBoolean("isChecked", true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToLoginAndRemovesTheDeviceToken() {
        Intent next = logIn("asha", "asha-2026");
        // Read before logout because logout removes the token from the server, and the test then
        // checks that this same value is gone.
        String fcmToken = PreferenceManager.getDefaultSharedPreferences(app).getString("fcmToken", null);
        waitFor(() -> server.devices("asha").contains(fcmToken));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        clickDrawerItem(main, R.id.nav_logout);
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.devices("asha").contains(fcmToken));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("loginStatus", true));
    }

    @Test
    public void failedLogoutShowsTheDialogAndTheDashboard() {
        // A token the server never registered makes the logout request fail, so the dashboard
        // layout must stay shown and the activity open.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "asha").putString("fcmToken", "not-registered").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerItem(main, R.id.nav_logout);
        waitFor(() -> "Logout failed. Please try again.".equals(alertMessage()));
        assertTrue(main.findViewById(R.id.constraintLayout2).isShown());
        assertFalse(main.isFinishing());
    }

    @Test
    public void eachTileAndDrawerItemStartsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Listed in grid order: a click at position i must start tiles[i], prefixed with the
        // com.belvovo.schooliven package.
        String[] tiles = {"activities.ChatActivity", "calendar.CalActivity", "activities.ProgressReportActivity",
                "activities.RoutesActivity", "activities.TimeTableActivity", "activities.AttendanceActivity",
                "activities.HomeWorkActivity", "activities.TeacherActivity", "activities.ExamScheduleActivity",
                "activities.ContactUsActivity", "activities.HolidayCalendarActivity", "activities.InvoicesActivity",
                "activities.PhotoAlbumsActivity", "activities.CameraStreamingActivity", "activities.GPSLocationActivity"};
        GridView grid = main.findViewById(R.id.gridview);
        for (int position = 0; position < tiles.length; position++) {
            // Passes a null view and id 0, so the test relies on the position alone to pick the
            // screen.
            grid.performItemClick(null, position, 0);
            assertEquals("com.belvovo.schooliven." + tiles[position], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        int[] items = {R.id.nav_notices, R.id.nav_homework, R.id.nav_attendance, R.id.nav_routes, R.id.nav_time_table};
        // Indexes into tiles for each drawer item: nav_notices opens tiles[1], the calendar
        // screen; nav_homework opens tiles[6]; nav_attendance tiles[5]; nav_routes tiles[3];
        // nav_time_table tiles[4].
        int[] positions = {1, 6, 5, 3, 4};
        for (int i = 0; i < items.length; i++) {
            clickDrawerItem(main, items[i]);
            assertEquals("com.belvovo.schooliven." + tiles[positions[i]], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        clickDrawerItem(main, R.id.nav_share);
        // Share is expected to go through a chooser, while the privacy policy opens with
        // ACTION_VIEW.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        clickDrawerItem(main, R.id.nav_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void teacherScreenShowsTheTeacherAndCopiesOnLongPress() {
        // The teacher screen shows the logged-in student's teacher, so the login decides what it
        // shows; the second account has no teacher and gets the placeholder texts.
        logIn("asha", "asha-2026");
        TeacherActivity teacher = start(TeacherActivity.class);
        TextView name = teacher.findViewById(R.id.tVTeacherName);
        TextView subjects = teacher.findViewById(R.id.tVTeacherSubject);
        assertEquals("Ms Meera Iyer", name.getText().toString());
        assertEquals("Mathematics, Science", subjects.getText().toString());
        copy(teacher, subjects);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mathematics, Science", clipboard.getText().toString());
        copy(teacher, name);
        assertEquals("Ms Meera Iyer", clipboard.getText().toString());

        logIn("ravi", "ravi-2026");
        TeacherActivity none = start(TeacherActivity.class);
        assertEquals("Not yet assigned", ((TextView) none.findViewById(R.id.tVTeacherName)).getText().toString());
        assertEquals("Subjects not assigned", ((TextView) none.findViewById(R.id.tVTeacherSubject)).getText().toString());
    }

    /** A long press on the view, as the screen registered it, then Copy from its menu. */
    private static void copy(TeacherActivity teacher, TextView view) {
        // Passes only if the screen registered itself as the context-menu listener of this view.
        assertSame(teacher, shadowOf(view).getOnCreateContextMenuListener());
        ContextMenuBuilder menu = new ContextMenuBuilder(teacher);
        teacher.onCreateContextMenu(menu, view, null);
        // Selects the menu item whose id equals the view's id, so the entry the screen adds for
        // the view is expected to carry that id.
        menu.performIdentifierAction(view.getId(), 0);
    }

    private static void clickDrawerItem(MainActivity main, int id) {
        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
        // Calls the listener directly, skipping the drawer's opening and its animation.
        main.onNavigationItemSelected(item);
    }
}
