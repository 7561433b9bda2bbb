/*
 * Exercises the calendar screens and their helpers against data dated in the current month.
 * checkDay starts a screen, waits for its calendar to mark a seeded day with one event of the
 * expected colour, taps that day through tapDay and follows the listed subject into PostActivity.
 * The other tests fetch future events from the SchoolServer after a login, and check the post
 * screen's menu, CalendarUtil's date arithmetic and how the builders treat records they can't
 * place.
 */
package com.belvovo.schooliven;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvovo.schooliven.activities.AttendanceActivity;
import com.belvovo.schooliven.activities.HolidayCalendarActivity;
import com.belvovo.schooliven.activities.HomeWorkActivity;
import com.belvovo.schooliven.activities.MainActivity;
import com.belvovo.schooliven.activities.PostActivity;
import com.belvovo.schooliven.builder.AttendanceBuilder;
import com.belvovo.schooliven.builder.CalendarDataBuilder;
import com.belvovo.schooliven.builder.CalendarHolidayDataBuilder;
import com.belvovo.schooliven.builder.EventBuilder;
import com.belvovo.schooliven.builder.EventBuilderIntf;
import com.belvovo.schooliven.calendar.CalActivity;
import com.belvovo.schooliven.domain.SchoolEvent;
import com.belvovo.schooliven.integrations.EventResult;
import com.belvovo.schooliven.integrations.FutureEventService;
import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Holidays;
import com.belvovo.schooliven.roompersistance.Notices;
import com.belvovo.schooliven.roompersistance.util.DatabaseInitializer;
import com.belvovo.schooliven.storage.DataStoreImpl;
import com.belvovo.schooliven.utility.CalendarUtil;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarTest extends AppTestBase {

    /**
     * Uses the current year and month, so every seeded date falls in the month each calendar opens
     * on.
     */
    private final String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());

    /**
     * Builds an attendance response from pairs of type and day. Each record's comment is "note"
     * plus the index of its type, so attendance("Present", "02", "Absent", "03") gives a Present
     * record on day 02 with "note 0" and an Absent record on day 03 with "note 2", under status
     * "200".
     */
    private String attendance(String... typesAndDays) {
        StringBuilder info = new StringBuilder();
        for (int i = 0; i < typesAndDays.length; i += 2) {
            // A comma goes before every record except the first, which keeps the info array valid
            // JSON.
            info.append(i == 0 ? "" : ",").append("{\"type\":\"").append(typesAndDays[i]).append("\",\"comment\":\"note ")
                    .append(i).append("\",\"gibbonPersonID\":\"1001\",\"date\":\"").append(month).append('-').append(typesAndDays[i + 1]).append("\"}");
        }
        return "{\"status\":\"200\",\"info\":[" + info + "]}";
    }

    @Test
    public void eachCalendarShowsItsEventsAndOpensThePost() throws Exception {
        AppDatabase db = AppDatabase.getInMemoryDatabase(app);
        DatabaseInitializer.addNotice(db, "m1", "Annual Day", "<p>Rehearsals at 9</p>", month + "-05", "Message");
        DatabaseInitializer.addNotice(db, "m2", "Maths homework", "<p>Exercise 4</p>", month + "-08", "Homework");
        DatabaseInitializer.addHoliday(db, "h1", "Founders Day", month + "-12");
        // Attendance is seeded as a stored response named Attendance, in the server's JSON shape,
        // not as a database row.
        new DataStoreImpl().writeDataToInternalStorage("Attendance", attendance("Present", "02", "Absent", "03"), app);

        checkDay(CalActivity.class, "05", SchoolEvent.EVENT_COLOR, "Annual Day", "<p>Rehearsals at 9</p>");
        checkDay(HomeWorkActivity.class, "08", SchoolEvent.HOMEWORK_COLOR, "Maths homework", "<p>Exercise 4</p>");
        // The Absent record is the second pair, at index 2, which is why its body is "note 2".
        checkDay(AttendanceActivity.class, "03", SchoolEvent.ATTENDANCE_ABSENT_COLOR, "Absent", "note 2");
        checkDay(AttendanceActivity.class, "02", SchoolEvent.ATTENDANCE_PRESENT_COLOR, "Present", "note 0");
        // A holiday's post body is its date.
        checkDay(HolidayCalendarActivity.class, "12", SchoolEvent.HOLIDAY_COLOR_ALT, "Founders Day", month + "-12");
    }

    /**
     * Checks one day end to end: the day's event and its colour, the subject listed after a tap,
     * and the title and HTML the opened post shows.
     */
    private void checkDay(Class<? extends Activity> screen, String day, int color, String subject, String body) throws Exception {
        Activity activity = start(screen);
        CompactCalendarView calendar = activity.findViewById(R.id.compactcalendar_view);
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(month + "-" + day + " 08:00:00");
        // The wait covers events that arrive after the screen has started.
        waitFor(() -> !calendar.getEvents(date).isEmpty());
        List<Event> events = calendar.getEvents(date);
        // Exactly one event is expected, so a second event on the same day fails here.
        assertEquals(1, events.size());
        assertEquals(color, events.get(0).getColor());

        tapDay(calendar, date);
        ListView list = activity.findViewById(R.id.bookings_listview);
        assertEquals(subject, list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        // The post is started through an intent recorded by the application's shadow; building
        // PostActivity from it checks what the extras carry.
        Intent intent = shadowOf(app).getNextStartedActivity();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        assertEquals(subject, ((TextView) post.findViewById(R.id.title)).getText().toString());
        // The body is compared with what the WebView was given through loadDataWithBaseURL.
        assertEquals(body, shadowOf((WebView) post.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
    }

    /** Taps the day's cell, placed as the calendar places it: a header row, then Sunday-first weeks. */
    private static void tapDay(CompactCalendarView calendar, Date date) throws Exception {
        // The cell sizes and paddings are private to the library's controller, so they are read by
        // reflection; renaming those fields in the library breaks this helper.
        Field controllerField = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(calendar);
        int widthPerDay = intField(controller, "widthPerDay"), heightPerDay = intField(controller, "heightPerDay");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int cell = cal.get(Calendar.DAY_OF_MONTH) - 1;
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Adds the weekday offset of the first of the month: in a month starting on a Wednesday,
        // day 12 is cell 11 + 3 = 14, which is column 0 of the third week.
        cell += cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        float x = intField(controller, "paddingWidth") + (cell % 7) * widthPerDay;
        // The + 1 skips the weekday header row, so in that example the tap lands at paddingHeight
        // + 3 * heightPerDay, with x at paddingWidth.
        float y = intField(controller, "paddingHeight") + (cell / 7 + 1) * heightPerDay;
        tap(calendar, x, y);
    }

    private static int intField(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }

    @Test
    public void activitiesFromTheServerBecomeFutureEvents() {
        logIn("asha", "asha-2026");
        AtomicReference<String> answer = new AtomicReference<>();
        // Both callbacks fill answer, so a failure also ends the wait and then shows up in the
        // asserts below as an "error" string.
        new FutureEventService(new EventResult() {
            @Override
            public void notifySuccess(int requestType, String response) {
                answer.set(response);
            }

            @Override
            public void notifyError(int requestType, VolleyError error) {
                answer.set("error " + error);
            }
        }, app).getFutureEventsFromAPI();
        waitFor(() -> answer.get() != null);

        // The raw response is handed to the builder as JSON, and the server's two activities
        // become two events.
        List<Event> events = EventBuilder.getInstance().buildFutureEvents(answer.get(), EventBuilderIntf.BuildDataTypes.JSON);
        assertEquals(2, events.size());
        assertEquals("Chess club", events.get(0).getData());
        assertEquals(SchoolEvent.FUTURE_EVENT_COLOR, events.get(1).getColor());
        // The expected time goes through the same getCalendarFromEventDate parsing, so the check
        // doesn't depend on the time zone.
        assertEquals(CalendarUtil.getInstance().getCalendarFromEventDate(month + "-20 08:00:00").getTimeInMillis(),
                events.get(1).getTimeInMillis());
    }

    @Test
    public void postMenuAndUpReturnToTheDashboard() {
        // A subject given as the text "null" is expected to show as an empty title.
        Intent intent = new Intent().putExtra("subject", "null").putExtra("body", "<p>b</p>");
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        assertEquals("", ((TextView) post.findViewById(R.id.title)).getText().toString());
        // The favourite action and the up button both lead to MainActivity.
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        post.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calendarUtilReadsDatesAndMonthEnds() throws Exception {
        CalendarUtil util = CalendarUtil.getInstance();
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals("2024-02-29", util.getLastDayDate("2024-02-10"));
        assertEquals("2026-12-31", util.getLastDayDate("2026-12-01"));
        assertNull(util.getLastDayDate("not a date"));

        Calendar parsed = util.getCalendarFromEventDate("2026-03-04 08:00:00");
        assertEquals(2026, parsed.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, parsed.get(Calendar.MONTH));
        assertEquals(4, parsed.get(Calendar.DAY_OF_MONTH));
        // Only checks that a date of "null" doesn't throw; the current time it falls back to isn't
        // compared.
        util.getCalendarFromEventDate("null 08:00:00");

        Date firstOfMonth = util.getDateObject(month + "-01");
        Date end = util.getEndDate();
        // getEndDate is the last day of the previous month, so one day later is the first of this
        // month.
        assertTrue(end.before(firstOfMonth));
        Calendar dayAfterEnd = Calendar.getInstance();
        dayAfterEnd.setTime(end);
        dayAfterEnd.add(Calendar.DATE, 1);
        assertEquals(firstOfMonth, dayAfterEnd.getTime());
        // Both sides are today's date at midnight, because getCurrentDateObject formats the day
        // and then parses it again.
        assertEquals(util.getDateObject(util.getCurrentDate()), util.getCurrentDateObject());
    }

    @Test
    public void buildersSkipWhatTheyCannotPlace() {
        AttendanceBuilder builder = AttendanceBuilder.getInstance();
        // Four records, the second repeating the first, give three events, with the Absent one
        // second.
        List<Event> events = builder.buildAttendance(attendance("Present", "02", "Present", "02", "Absent", "03", "Present", "02"),
                EventBuilderIntf.BuildDataTypes.JSON);
        assertEquals(3, events.size());
        assertEquals(SchoolEvent.ATTENDANCE_ABSENT_COLOR, events.get(1).getColor());
        // With a status other than 200, or with a null info, the builder returns the same list it
        // built last, hence assertSame.
        assertSame(events, builder.buildAttendance("{\"status\":\"500\",\"info\":[]}", EventBuilderIntf.BuildDataTypes.JSON));
        assertSame(events, builder.buildAttendance("{\"status\":\"200\",\"info\":null}", EventBuilderIntf.BuildDataTypes.JSON));
        // A response without a status gives null.
        assertNull(builder.buildAttendance("{\"info\":[]}", EventBuilderIntf.BuildDataTypes.JSON));

        // The notice without a date is dropped, and the type "HOMEWORK" still gets the homework
        // colour despite its case.
        List<Event> notices = new CalendarDataBuilder().buildCalendarData(Arrays.asList(
                new Notices("a", "No date", "b", null, "Message"),
                new Notices("b", "Homework", "b", month + "-08", "HOMEWORK")));
        assertEquals(1, notices.size());
        assertEquals(SchoolEvent.HOMEWORK_COLOR, notices.get(0).getColor());
        // A null notice list gives null, not an empty list.
        assertNull(new CalendarDataBuilder().buildCalendarData(null));

        // A holiday with an empty date is skipped, which leaves an empty list.
        assertEquals(Collections.emptyList(), new CalendarHolidayDataBuilder().buildCalendarHolidayData(
                Collections.singletonList(new Holidays("h", "No date", ""))));
    }
}
