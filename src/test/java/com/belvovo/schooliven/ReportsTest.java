/*
 * Covers the dashboard's report screens and the Room DAOs behind them under Robolectric. Rows are
 * seeded through DatabaseInitializer into the Room in-memory database, or through DatabaseHelper
 * into the timetable table. Each screen is then started and read from its TableLayout, WebView or
 * ViewPager once its asynchronous load has filled it. The helpers turn LiveData into its latest
 * list, a table position into cell text and a pager position into that page's list.
 */
package com.belvovo.schooliven;

import android.arch.lifecycle.LiveData;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvovo.schooliven.activities.ExamScheduleActivity;
import com.belvovo.schooliven.activities.InvoicesActivity;
import com.belvovo.schooliven.activities.ProgressReportActivity;
import com.belvovo.schooliven.activities.RoutesActivity;
import com.belvovo.schooliven.activities.TimeTableActivity;
import com.belvovo.schooliven.dbpersistence.DatabaseHelper;
import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Notices;
import com.belvovo.schooliven.roompersistance.ProgressReport;
import com.belvovo.schooliven.roompersistance.util.DatabaseInitializer;
import com.belvovo.schooliven.timeTable.TimeTableFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends AppTestBase {

    @Test
    public void resultsShowTheSubjectsAndGrades() {
        DatabaseInitializer.populateWithProgressReportData(AppDatabase.getInMemoryDatabase(app), "Mathematics", "A");
        TableLayout table = start(ProgressReportActivity.class).findViewById(R.id.maintable);
        // Three rows: the header at index 0, another row at index 1 and the seeded subject at
        // index 2, which the asserts below rely on.
        waitFor(() -> table.getChildCount() == 3);
        assertEquals("Subject", cell(table, 0, 0));
        assertEquals("Mathematics", cell(table, 2, 0));
        assertEquals("A", cell(table, 2, 1));
    }

    @Test
    public void invoicesShowEachField() {
        DatabaseInitializer.populateWithInvoicesData(AppDatabase.getInMemoryDatabase(app), "Term 2 fees", "Tuition",
                "Second term", "2026-12-01", "2026-12-15", "12000");
        InvoicesActivity invoices = start(InvoicesActivity.class);
        TableLayout table = invoices.findViewById(R.id.maintable);
        // Each of the six invoice fields gets its own row, with the label in column 0 and the
        // value in column 1; row 4 holds the second date and row 5 the amount.
        waitFor(() -> table.getChildCount() == 6);
        assertEquals("Invoices", invoices.getSupportActionBar().getTitle());
        assertEquals("Name", cell(table, 0, 0));
        assertEquals("Term 2 fees", cell(table, 0, 1));
        assertEquals("2026-12-15", cell(table, 4, 1));
        assertEquals("12000", cell(table, 5, 1));
    }

    @Test
    public void emptyResultsAndInvoicesShowTheAlert() {
        start(ProgressReportActivity.class);
        waitFor(() -> "No data found".equals(alertMessage()));
        // Clears the first alert so the second wait can only succeed on the invoices screen's own
        // dialog.
        ShadowAlertDialog.reset();
        start(InvoicesActivity.class);
        waitFor(() -> "No data found".equals(alertMessage()));
    }

    @Test
    public void routesAndExamScheduleShowTheirNotices() {
        AppDatabase db = AppDatabase.getInMemoryDatabase(app);
        // Arguments are id, subject, body, date and type; the type decides which screen lists the
        // notice.
        DatabaseInitializer.addNotice(db, "r", "Bus route 3", "Park Street 7:30", "2026-12-01", "Routes");
        DatabaseInitializer.addNotice(db, "e", "Term exams", "Maths on the 20th", "2026-12-10", "Exam_Schedule");
        WebView routes = start(RoutesActivity.class).findViewById(R.id.wv_RoutesActivity);
        waitFor(() -> shadowOf(routes).getLastLoadDataWithBaseURL() != null);
        // Each notice is written as its subject and then its body, each followed by <br>.
        assertEquals("Bus route 3<br>Park Street 7:30<br>", shadowOf(routes).getLastLoadDataWithBaseURL().data);

        ExamScheduleActivity exams = start(ExamScheduleActivity.class);
        // The exam screen reuses the routes layout's WebView id.
        WebView schedule = exams.findViewById(R.id.wv_RoutesActivity);
        waitFor(() -> shadowOf(schedule).getLastLoadDataWithBaseURL() != null);
        assertEquals("Term exams<br>Maths on the 20th<br>", shadowOf(schedule).getLastLoadDataWithBaseURL().data);
        assertEquals("Exam Schedule", exams.getSupportActionBar().getTitle());
    }

    @Test
    public void timetableShowsEachDaysPeriods() {
        DatabaseHelper helper = new DatabaseHelper(app);
        // Arguments are time, subject, day and teacher; the day list shows time, subject and
        // teacher on separate lines.
        helper.insertDataIntoTimeTable("09:00 - 09:45", "Mathematics", "Monday", "Ms Meera Iyer");
        helper.insertDataIntoTimeTable("09:45 - 10:30", "Science", "Monday", "Mr Arun Das");
        helper.insertDataIntoTimeTable("09:00 - 09:45", "English", "Tuesday", "Ms Lata Sen");
        TimeTableActivity timetable = start(TimeTableActivity.class);
        ViewPager pager = timetable.findViewById(R.id.ttpager);
        waitFor(() -> pager.getAdapter() != null);
        // Page 0 is Monday and page 1 is Tuesday; ViewPager also creates the neighbouring page, so
        // both fragments can be waited for.
        pager.setCurrentItem(0);
        waitFor(() -> dayList(timetable, 0) != null && dayList(timetable, 1) != null);
        ListView monday = dayList(timetable, 0);
        assertEquals(2, monday.getAdapter().getCount());
        assertEquals("09:00 - 09:45\nMathematics\nMs Meera Iyer", monday.getAdapter().getItem(0).toString());
        assertEquals("09:00 - 09:45\nEnglish\nMs Lata Sen", dayList(timetable, 1).getAdapter().getItem(0).toString());

        // The info action is expected to open an alert dialog.
        timetable.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noticesDaoFiltersByTypeAndKeepsTheFirstOfAKey() {
        AppDatabase db = AppDatabase.getInMemoryDatabase(app);
        // The lowercase "message" type must not be returned by findAllMessage, so type matching is
        // case-sensitive.
        String[] types = {"Message", "Homework", "Classwork", "Exam_Schedule", "Routes", "message"};
        for (String type : types) {
            DatabaseInitializer.addNotice(db, type, type, "body", "2026-12-01", type);
        }
        // Same key "Message" again: the first row stays, so the list still holds one entry with
        // subject "Message" rather than "Replaced?".
        DatabaseInitializer.addNotice(db, "Message", "Replaced?", "body", "2026-12-01", "Message");
        List<Notices> messages = values(db.noticesModel().findAllMessage());
        assertEquals(1, messages.size());
        assertEquals("Message", messages.get(0).subject);
        assertEquals("Homework", values(db.noticesModel().findAllHomework()).get(0).type);
        assertEquals("Classwork", values(db.noticesModel().findAllClasswork()).get(0).type);
        assertEquals("Exam_Schedule", values(db.noticesModel().findAllExamSchedule()).get(0).type);
        assertEquals("Routes", values(db.noticesModel().findAllRoutes()).get(0).type);
        // One call clears every type, which is checked here through the homework query.
        db.noticesModel().deleteAllNotice();
        assertEquals(0, values(db.noticesModel().findAllHomework()).size());
    }

    @Test
    public void progressReportDaoIgnoresARepeatedSubjectAndUpdatesAndDeletes() {
        AppDatabase db = AppDatabase.getInMemoryDatabase(app);
        // Two reports with the same subject in one call: the first one, grade B, is kept.
        // updateReport then finds the row by its subject and sets the grade to A+.
        db.reportModel().insertReport(new ProgressReport("Science", "B"), new ProgressReport("Science", "A"));
        assertEquals("B", values(db.reportModel().findAllReport()).get(0).grade);
        db.reportModel().updateReport(new ProgressReport("Science", "A+"));
        assertEquals("A+", values(db.reportModel().findAllReport()).get(0).grade);
        db.reportModel().deleteAll();
        assertEquals(0, values(db.reportModel().findAllReport()).size());
    }

    /**
     * Records every value the LiveData emits, waits for at least one and returns the newest.
     */
    private static <T> List<T> values(LiveData<List<T>> liveData) {
        List<List<T>> seen = new ArrayList<>();
        liveData.observeForever(seen::add);
        waitFor(() -> !seen.isEmpty());
        return seen.get(seen.size() - 1);
    }

    private static String cell(TableLayout table, int row, int column) {
        // Row and column are zero-based child indexes; each row must be a TableRow whose cells are
        // TextViews.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private static ListView dayList(TimeTableActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their "position" argument rather than by their order in the
            // manager; null means that page has not been created yet.
            if (fragment instanceof TimeTableFragment && fragment.getArguments().getInt("position") == position) {
                return (ListView) fragment.getView();
            }
        }
        return null;
    }
}
