/*
 * Refreshes a student's notices, attendance, holidays, photo albums, invoices and progress report
 * from the school server in the background. The inner AsyncTask creates one result callback per
 * feed, builds the matching service with it and starts its fetch; the shown services only queue a
 * Volley request, and the reply later reaches the callback. Callbacks and services sit in instance
 * fields that each run overwrites, so each init method must run before the service built from its
 * field. Four callbacks parse the reply and, on a "200" status, empty a Room table and refill it
 * from "info"; attendance and photo albums store the raw text.
 */
package com.belvovo.schooliven.integrations;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.util.DatabaseInitializer;
import com.belvovo.schooliven.storage.DataStore;
import com.belvovo.schooliven.storage.DataStoreImpl;
import com.belvovo.schooliven.storage.TempDataStorage;
import com.belvovo.schooliven.storage.TempDataStorageImpl;
import com.belvovo.schooliven.utility.CalendarUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each feed has a callback field and a service field, both reassigned on every run of
 * AsynchronousData.
 */
public class AsynchronousDataService {
    private static final String TAG = "AsynchronousDataService";
    /**
     * Shared by the notice and holiday callbacks, which reset it to the first day of the current
     * month for every item they insert.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    EventService eventService;
    EventResult mResultCallback = null;
    AttendanceService attendanceService;
    EventResult mResultCallbackAttendance = null;
    PhotoAlbumService photoAlbumService;
    ResultCallBack mResultCallBackPG = null;
    HolidayCalendarService holidayCalendarService;
    EventResult mResultCallbackHolidays = null;
    InvoiceService invoiceService;
    EventResult mResultCallbackInvoices = null;
    ProgressReportService progressReportService;
    EventResult mResultCallbackProgressReport = null;
    /**
     * Non-static inner task: it writes the enclosing instance's fields, so it is created from an
     * AsynchronousDataService instance and started with execute(context).
     */
    public class AsynchronousData extends AsyncTask<Context, Void, Boolean> {

        private static final String TAG = "AsynchronousData";

        /**
         * Starts the six fetches in this order: attendance, holidays, photo albums, invoices,
         * progress report, then notices. Only the first Context is used; executing with none
         * throws ArrayIndexOutOfBoundsException.
         */
        @Override
        protected Boolean doInBackground(Context... contexts) {
            Context mContext = contexts[0];

            // A ParseException from getEndDate is printed and ignored; the value is only logged.
            try {
                Date sessionStartDate1 = CalendarUtil.getInstance().getEndDate();
                Log.i(TAG, "doInBackground: sessionStartDate1 = "+sessionStartDate1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String currentDate = CalendarUtil.getInstance().getCurrentDate();
            Log.i(TAG, "doInBackground: current date" + currentDate);
            int month = CalendarUtil.getInstance().getMonthNumber();
            // Worked example: for a current date ending "-03-15" and a month number of 3, cutting
            // the last five characters keeps the year and its dash, giving year + "-4-01"; the
            // month is not zero-padded.
            int nextMonth = month + 1;

            // first day of the next month, derived from the current "yyyy-MM-dd" date
            String afterDate = currentDate.substring(0, currentDate.length() - 5) + nextMonth + "-01";
            Log.d(TAG, "onCreate: afterDate for future= " + afterDate);
            // Each callback must exist before its service is built, because the constructor takes
            // the field's current value; reversing these steps would hand the service the previous
            // run's callback, or null on the first run.
            initAttendanceServiceCallback(mContext);
            attendanceService = new AttendanceService(mResultCallbackAttendance, mContext);
            // Returns once the request is queued; the reply arrives later through the callback, so
            // the next feeds start without waiting.
            attendanceService.getAttendanceFromAPI();
            // holidays
            initHolidaysServiceCallback(mContext);
            holidayCalendarService = new HolidayCalendarService(mResultCallbackHolidays, mContext);
            holidayCalendarService.getHolidaysFromAPI();
            // Photo gallery
            initPhotoAlbumServiceCallback(mContext);
            photoAlbumService = new PhotoAlbumService(mResultCallBackPG, mContext);
            photoAlbumService.getPhotoAlbums();
            // Invoice
            initInvoicesServiceCallback(mContext);
            invoiceService = new InvoiceService(mResultCallbackInvoices, mContext);
            invoiceService.getInvoicesFromAPI();
            // for Progress Report
            initProgressReportServiceCallback(mContext);
            progressReportService = new ProgressReportService(mResultCallbackProgressReport, mContext);
            progressReportService.getProgressReportFromAPI();
            // Notices go last, through getAllEvents, which follows the same init-then-build order.
            getAllEvents(mContext);
            // The result doesn't report on the fetches, which may still be pending when this
            // returns.
            return false;
        }

        private void getAllEvents(Context mContext) {
            initEventServiceCallback(mContext);
            eventService = new EventService(mResultCallback, mContext);
            eventService.getEventsFromAPI();
        }

    }
    /**
     * Builds the notice callback: on a "200" status it empties the notices table, then adds one
     * notice per object in "info" from its messenger id, subject, body, wall date and type.
     */
    private void initEventServiceCallback(final Context mContext) {
        mResultCallback = new EventResult() {
            @Override
            public void notifySuccess(int requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);

                //call room database and add data to the database.
                AppDatabase db = AppDatabase.getInMemoryDatabase(mContext);

                // Every parse or insert failure below is caught and only logged.
                try {
                    JsonParser parser = new JsonParser();
                    // A reply that is valid JSON but not an object fails this cast, and the
                    // ClassCastException reaches the generic catch.
                    JsonObject responseObject = (JsonObject) parser.parse(response);
                    // The status is read as text, so both "200" and a numeric 200 match; any other
                    // status leaves the table as it was, and a reply without "status" throws a
                    // NullPointerException caught below.
                    if (responseObject.get("status").getAsString().equals("200")) {
                        //delete from the database if there is an existing table
                        db.noticesModel().deleteAllNotice();
                        //Let's check if null.
                        if (!(responseObject.get("info") instanceof JsonNull)) {
                            // Reached only when "info" isn't JSON null; a 200 reply with null info
                            // leaves the table empty, since the delete has already run.
                            JsonArray jsonArray = responseObject.getAsJsonArray("info");
                            // Untyped Gson parsing yields maps whose JSON numbers become Double,
                            // so the String casts below need these fields sent as strings; a
                            // ClassCastException ends the loop and keeps the rows inserted so far.
                            List<Map> list = new Gson().fromJson(jsonArray, List.class);
                            for (Map mapPost : list) {
                                Log.d(TAG, "Messages: mapPost : " + mapPost);
                                //call database insert data here:
                                String gibbonMessageNoticeID = (String) mapPost.get("gibbonMessengerID");
                                String title = (String) mapPost.get("subject");
                                String body = (String) mapPost.get("body");
                                String postDate = (String) mapPost.get("messageWall_date1");
                                String type = (String) mapPost.get("type");
                                Log.i(TAG, "build: title " + title + body + gibbonMessageNoticeID + type);
                                String startTime = "08:00:00";
                                // The date with a fixed start time is only logged; the stored post
                                // date is the raw value.
                                String date = postDate + " " + startTime;
                                Log.i(TAG, "build: post created date Events:" + date);
                                currentCalender.setTime(new Date());
                                currentCalender.set(Calendar.DATE, 1);
                                currentCalender.getTime();

                                DatabaseInitializer.addNotice(db, gibbonMessageNoticeID, title, body, postDate, type);

                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "build: JsonSyntaxException: " + e.getMessage());
                } catch (NullPointerException e) {
                    Log.e(TAG, "notifySuccess: NullPointerException: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "notifySuccess: AsynchronousDataService Exception for data: " + e.getMessage());
                }
            }

            @Override
            public void notifyError(int requestType, VolleyError error) {
                // Errors are only logged; the notices table keeps its previous rows.
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + error.getMessage());
            }
        };
    }

    /**
     * Attendance is not parsed: whatever reply string arrives, error statuses included, is written
     * as-is to internal storage under "Attendance" and then read back just for logging.
     */
    private void initAttendanceServiceCallback(final Context mContext) {
        mResultCallbackAttendance = new EventResult() {
            @Override
            public void notifySuccess(int requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON Events" + response);

                DataStore dataStore = new DataStoreImpl();
                // The write result is only logged; nothing is retried on failure.
                boolean success = dataStore.writeDataToInternalStorage("Attendance", response, mContext);
                Log.i(TAG, "notifySuccess: data has been saved for attendance: " + success);

                String jsonDataForEvents = dataStore.readDataFromInternalStorage("Attendance", mContext);

                Log.d(TAG, "notifySuccess:jsonDataForEvents " + jsonDataForEvents);
            }

            @Override
            public void notifyError(int requestType, VolleyError error) {
                // The VolleyError is ignored here; only a fixed message is logged.
                Log.d(TAG, "notifyError Volley requester " + requestType);
                Log.d(TAG, "notifyError Volley JSON Attendance" + "That didn't work!");
            }
        };
    }

    /**
     * Photo albums use ResultCallBack, whose success method returns a boolean; the raw reply goes
     * to the temp file "PhotoAlbumTempFile" in "PG_FILES" and is read back for logging.
     */
    public void initPhotoAlbumServiceCallback(final Context mContext) {
        mResultCallBackPG = new ResultCallBack() {
            @Override
            public boolean notifySuccess(int requestType, String response) {
                // Do something when get a response string
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON post" + response);
                TempDataStorage tempDataStorage = new TempDataStorageImpl();
                boolean success = tempDataStorage.writeDataToTempFile("PhotoAlbumTempFile",
                        "PG_FILES", response, mContext);
                Log.d(TAG, "notifySuccess: data has been saved for PG Albums: " + success);

                String jsonData = tempDataStorage.readDataFromTempFile("PhotoAlbumTempFile",
                        "PG_FILES", mContext);
                Log.d(TAG, "notifySuccess: json data for PG Albums: " + jsonData);
                // Reports true whether or not the write succeeded.
                return true;
            }

            @Override
            public void notifyError(int errorType, VolleyError error) {
                // Only a fixed message is logged; the error object is not read.
                Log.e(TAG, "SNAG!!! Please check the endpoint, as getting error while hitting it..http://school-erp.example/school/erp/gallery/ws.php?format=json&method=pwg.categories.getImages&cat_id=");
            }
        };
    }

    /**
     * Holiday callback: on a "200" status it empties the holidays table, then adds one row per
     * "info" object using its name as the description, its date and its special-day id.
     */
    private void initHolidaysServiceCallback(final Context mContext) {
        mResultCallbackHolidays = new EventResult() {
            @Override
            public void notifySuccess(int requestType, String response) {
                Log.d(TAG, "Volley requester " + requestType);
                Log.d(TAG, "Volley JSON Events" + response);

                //call room database and add data to the database.
                AppDatabase db = AppDatabase.getInMemoryDatabase(mContext);

                try {
                    JsonParser parser = new JsonParser();
                    JsonObject responseObject = (JsonObject) parser.parse(response);
                    if (responseObject.get("status").getAsString().equals("200")) {
                        // delete from the database if there is an existing table
                        db.holidaysModel().deleteAll();
                        //Let's check if null.
                        if (!(responseObject.get("info") instanceof JsonNull)) {
                            JsonArray jsonArray = responseObject.getAsJsonArray("info");
                            List<Map> list = new Gson().fromJson(jsonArray, List.class);
                            for (Map mapPost : list) {
                                Log.d(TAG, "holidays: mapPost : " + mapPost);
                                //call database insert data here:
                                String description = (String) mapPost.get("name");
                                // The date is read here as a String for storage; dueDate below
                                // re-reads it only to build a log line.
                                String date = (String) mapPost.get("date");
                                String id = (String) mapPost.get("gibbonSchoolYearSpecialDayID");

                                Log.i(TAG, "build: title " + id + description + date);

                                String startTime = "08:00:00";
                                Object dueDate = mapPost.get("date");
                                String date2 = dueDate + " " + startTime;
                                Log.i(TAG, "build: post created date homework" + date2);
                                currentCalender.setTime(new Date());
                                currentCalender.set(Calendar.DATE, 1);
                                currentCalender.getTime();
                                DatabaseInitializer.addHoliday(db, id, description, date);

                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // There is no separate NullPointerException catch here; a missing status falls
                    // to the generic catch.
                    Log.e(TAG, "build: JsonSyntaxException: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "notifySuccess: Exception for holidays: " + e.getMessage());
                }
            }

            @Override
            public void notifyError(int requestType, VolleyError error) {
                // Errors are only logged; existing holiday rows stay.
                Log.d(TAG, "notifyError Volley requester " + requestType);
                Log.d(TAG, "notifyError Volley JSON Holidays" + "That didn't work!" + error.getMessage());
            }
        };
    }

    /**
     * Invoice callback: on a "200" status it empties the invoices table and inserts one row per
     * "info" object with its official name, fee category, description, issue and due dates and
     * amount.
     */
    private void initInvoicesServiceCallback(final Context mContext) {
        mResultCallbackInvoices = new EventResult() {
            @Override
            public void notifySuccess(int requestType, String response) {
                Log.d(TAG, "Volley requester Invoice" + requestType);
                Log.d(TAG, "Volley JSON Invoice" + response);
                AppDatabase db = AppDatabase.getInMemoryDatabase(mContext);
                try {
                    Log.i(TAG, "doInBackground: inside try");
                    Log.i(TAG, "buildInvoice: data " + response);
                    JsonParser parser = new JsonParser();
                    JsonObject responseObject = (JsonObject) parser.parse(response);
                    if (responseObject.get("status").getAsString().equals("200")) {
                        //delete existing data
                        db.invoiceModel().deleteAll();
                        //Let's check if null.
                        if (!(responseObject.get("info") instanceof JsonNull)) {
                            JsonArray jsonArray = responseObject.getAsJsonArray("info");
                            List<Map> list = new Gson().fromJson(jsonArray, List.class);
                            for (Map mapPost : list) {

                                //call database insert data here:
                                String officialName = (String) mapPost.get("officialName");
                                // Map keys are case-sensitive, so "FeeCategory" and "FeeAmount"
                                // must match the reply's capitalisation; a missing key gives null,
                                // which is passed on as null.
                                String feeCategory = (String) mapPost.get("FeeCategory");
                                String description = (String) mapPost.get("description");
                                String issueDate = (String) mapPost.get("invoiceIssueDate");
                                String dueDate = (String) mapPost.get("invoiceDueDate");
                                String amount = (String) mapPost.get("FeeAmount");

                                Log.i(TAG, "build: data invoices " + officialName + feeCategory + description + issueDate + dueDate + amount);
                                DatabaseInitializer.populateWithInvoicesData(db, officialName, feeCategory, description, issueDate, dueDate, amount);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "notifySuccess: JsonSyntaxException: " + e.getMessage());
                } catch (NullPointerException e) {
                    Log.e(TAG, "notifySuccess: NullPointerException: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "notifySuccess: Exception" + e.getMessage());
                }
            }

            @Override
            public void notifyError(int requestType, VolleyError error) {
                // Only logged; existing invoice rows remain.
                Log.d(TAG, "notifyError Volley requester " + requestType);
                Log.d(TAG, "notifyError Volley JSON Invoice" + "That didn't work!" + error.getMessage());
            }
        };
    }
    /**
     * Progress report callback: a null reply is skipped, and on a "200" status the report table is
     * emptied and refilled with one name/value pair per "info" object.
     */
    private void initProgressReportServiceCallback(final Context mContext) {
        mResultCallbackProgressReport = new EventResult() {
            @Override
            public void notifySuccess(int requestType, String response) {
                Log.d(TAG, "Volley requester ProgressReport" + requestType);
                Log.d(TAG, "Volley JSON ProgressReport" + response);
                AppDatabase db = AppDatabase.getInMemoryDatabase(mContext);

                // A null reply skips parsing and leaves the table untouched.
                if (response != null) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject responseObject = (JsonObject) parser.parse(response);
                        if (responseObject.get("status").getAsString().equals("200")) {
                            //delete existing data
                            db.reportModel().deleteAll();
                            //Let's check if null.
                            if (!(responseObject.get("info") instanceof JsonNull)) {
                                JsonArray jsonArray = responseObject.getAsJsonArray("info");
                                List<Map> list = new Gson().fromJson(jsonArray, List.class);
                                Log.i(TAG, "onResponse: jsonArray for Invoice: " + jsonArray);
                                for (Map mapPost : list) {
                                    String name = (String) mapPost.get("name");
                                    String value = (String) mapPost.get("value");
                                    DatabaseInitializer.populateWithProgressReportData(db, name, value);
                                }
                            }
                        } else {
                            // Any status other than "200" only logs a message, keeping the
                            // existing report rows.
                            Log.i(TAG, "No Invoices configured");
                        }

                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "notifySuccess: JsonSyntaxException: " + e.getMessage());
                    } catch (NullPointerException e) {
                        Log.e(TAG, "notifySuccess: NullPointerException: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e(TAG, "notifySuccess: Exception" + e.getMessage());
                    }
                }
            }

            @Override
            public void notifyError(int requestType, VolleyError error) {
                // Only logged; the report table keeps its rows.
                Log.d(TAG, "notifyError Volley requester " + requestType);
                Log.d(TAG, "notifyError Volley JSON Invoice" + "That didn't work!" + error.getMessage());
            }
        };
    }

}
