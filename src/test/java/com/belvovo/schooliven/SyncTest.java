/*
 * Checks what the dashboard's sync writes: Room tables in the in-memory database, the timetable
 * table of DatabaseHelper, the attendance file and the photo album temp file. One test drives the
 * whole sync after login. The others reach a single callback by reflection, run the timetable task
 * alone against a changed copy of the server data, or check that refused requests leave every
 * store as it was. count, single and timetableRows read the two databases directly.
 */
package com.belvovo.schooliven;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.android.volley.NetworkDispatcher;
import com.belvovo.schooliven.activities.MainActivity;
import com.belvovo.schooliven.dbpersistence.DatabaseHelper;
import com.belvovo.schooliven.dbpersistence.JsonSQLiteImpl;
import com.belvovo.schooliven.integrations.AsynchronousDataService;
import com.belvovo.schooliven.integrations.EventResult;
import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.util.DatabaseInitializer;
import com.belvovo.schooliven.storage.DataStoreImpl;
import com.belvovo.schooliven.storage.TempDataStorageImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stub.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SyncTest extends AppTestBase {

    @Test
    public void dashboardSyncStoresTheStudentsData() {
        Robolectric.buildActivity(MainActivity.class, logIn("asha", "asha-2026")).setup();
        // Waits for every store at once, because each endpoint is written by its own callback and
        // they may finish in any order: 2 reports, 5 notices, 2 holidays, 1 invoice, 3 periods and
        // both files.
        waitFor(() -> count("SELECT * FROM reportTb") == 2 && count("SELECT * FROM Noticestb") == 5
                && count("SELECT * FROM Holidaystb") == 2 && count("SELECT * FROM invoicestb") == 1
                && timetableRows() == 3 && new DataStoreImpl().readDataFromInternalStorage("Attendance", app) != null
                && new TempDataStorageImpl().readDataFromTempFile("PhotoAlbumTempFile", "PG_FILES", app) != null);
        assertEquals("Annual Day", single("SELECT Subject FROM Noticestb WHERE Message_id = 'm1'"));
        assertEquals("A", single("SELECT grade FROM reportTb WHERE subject = 'Mathematics'"));
        assertEquals("12000", single("SELECT invoiceFeeAmount FROM invoicestb"));
        assertTrue(new DataStoreImpl().readDataFromInternalStorage("Attendance", app).contains("Fever"));
        assertTrue(new TempDataStorageImpl().readDataFromTempFile("PhotoAlbumTempFile", "PG_FILES", app).contains("Sports Day"));
        // The timetable lives in DatabaseHelper's SQLite database, not in the Room one, so it is
        // read with rawQuery.
        try (Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery(
                "SELECT time, teacher FROM timetable_data_table WHERE day = 'Monday' AND subject = 'Mathematics'", null)) {
            cursor.moveToFirst();
            assertEquals("09:00 - 09:45", cursor.getString(0));
            assertEquals("Ms Meera Iyer", cursor.getString(1));
        }
        // every request of the login and the sync went through the app's one queue
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count());
    }

    @Test
    public void holidaysReplyWithoutStatusOrObjectKeepsTheHolidays() throws Exception {
        DatabaseInitializer.addHoliday(AppDatabase.getInMemoryDatabase(app), "h1", "Founders Day", "2026-12-10");
        AsynchronousDataService service = new AsynchronousDataService();
        // The holidays callback is set up by a private method and kept in a private field, so
        // reflection is used to hand it a reply directly.
        Method init = AsynchronousDataService.class.getDeclaredMethod("initHolidaysServiceCallback", Context.class);
        init.setAccessible(true);
        init.invoke(service, app);
        Field callback = AsynchronousDataService.class.getDeclaredField("mResultCallbackHolidays");
        callback.setAccessible(true);
        EventResult holidays = (EventResult) callback.get(service);
        // Sends one object with no status or holiday data and one bare array; neither may clear
        // the seeded holiday.
        holidays.notifySuccess(0, "{\"info\":[]}");
        holidays.notifySuccess(0, "[]");
        assertEquals(1, count("SELECT * FROM Holidaystb"));
    }

    @Test
    public void timetableWithABrokenRowKeepsTheStoredOne() throws Exception {
        Path folder = Files.createTempDirectory("school-server");
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/school-data.json")), StandardCharsets.UTF_8);
        // Makes a copy of the server data in which one period value becomes the number 2, served
        // by a second server acting as the proxy.
        Files.write(folder.resolve("school-data.json"), data.replace("\"period\": \"Mr Arun Das\"", "\"period\": 2").getBytes(StandardCharsets.UTF_8));
        SchoolServer broken = new SchoolServer(folder.toFile());
        broken.useAsProxy();
        try {
            logIn("asha", "asha-2026");
            new DatabaseHelper(app).insertDataIntoTimeTable("08:00 - 08:45", "Art", "Friday", "Mr Roy");
            new DatabaseHelper(app).insertDataIntoTimeTable("08:45 - 09:30", "Music", "Friday", "Ms Das");
            // execute().get() blocks until the task ends; it must report false, and the two Friday
            // rows must remain.
            assertFalse(new JsonSQLiteImpl.AsynchronousJsonResponseForTimeTable().execute(app).get());
            assertEquals(2, timetableRows());
        } finally {
            // Puts the shared server back as the proxy before stopping the broken one, so later
            // tests reach it.
            server.useAsProxy();
            broken.stop();
        }
    }

    @Test
    public void strangersTokenGetsNothingAndLeavesTheStores() {
        logIn("ravi", "ravi-2026");
        DatabaseInitializer.addNotice(AppDatabase.getInMemoryDatabase(app), "old", "Kept", "<p>kept</p>", "2026-01-01", "Message");
        new DatabaseHelper(app).insertDataIntoTimeTable("08:00 - 08:45", "Art", "Friday", "Mr Roy");
        // Stores a person id that the server then refuses for this token, as the rise in the
        // refused count shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gibbonPersonID", "1001").commit();
        // Takes a baseline, since the login before it may already have added refusals.
        int refused = server.refused();
        Robolectric.buildActivity(MainActivity.class).setup();
        // attendance, messages, invoices and progress report, each tried again by Volley after a 401, and timetable
        waitFor(() -> server.refused() >= refused + 9);

        // Seeded data must survive: the kept notice, no reports or invoices, the one Friday period
        // and no attendance file.
        assertEquals("Kept", single("SELECT Subject FROM Noticestb"));
        assertEquals(0, count("SELECT * FROM reportTb") + count("SELECT * FROM invoicestb"));
        assertEquals(1, timetableRows());
        assertNull(new DataStoreImpl().readDataFromInternalStorage("Attendance", app));
    }

    private int count(String sql) {
        // Runs raw SQL on the Room in-memory database through its open helper and returns the
        // number of rows.
        try (Cursor cursor = AppDatabase.getInMemoryDatabase(app).getOpenHelper().getReadableDatabase().query(sql)) {
            return cursor.getCount();
        }
    }

    private String single(String sql) {
        try (Cursor cursor = AppDatabase.getInMemoryDatabase(app).getOpenHelper().getReadableDatabase().query(sql)) {
            // Reads column 0 of the first row; callers pass queries that select one value.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private int timetableRows() {
        // Counts every row of the timetable table in DatabaseHelper's database.
        try (Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT * FROM timetable_data_table", null)) {
            return cursor.getCount();
        }
    }
}
