/*
 * Fetches a student's timetable from a REST endpoint on a background thread and replaces the
 * locally stored timetable with it. The task reads the student id from the default shared
 * preferences, downloads JSON through HttpHandler, checks for status "200" and a non-null info
 * array, and turns each entry into time, subject, day and teacher strings. It then clears the
 * timetable table and inserts those rows through DatabaseHelper. Only a Boolean comes back, and
 * onPostExecute does nothing with it.
 */
package com.belvovo.schooliven.dbpersistence;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvovo.schooliven.utility.HttpHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonSQLiteImpl {
    private static final String TAG = "JsonSQLiteImpl";

    /**
     * Must be executed with at least one Context, since doInBackground reads contexts[0] and would
     * throw on an empty argument array.
     */
    public static class AsynchronousJsonResponseForTimeTable extends AsyncTask<Context, Void, Boolean> {
        String studentID = "studentID";
        private Gson gson;
        private Map<String, Object> mapPost;

        @Override
        protected Boolean doInBackground(Context... contexts) {
            Context context = contexts[0];
            // When no id is stored, the literal default held in studentID is put into the URL.
            String gibbonPersonID = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("gibbonPersonID", studentID);
           String timetableUrl = "https://erp-server.example/school/erp/rest/timetable/get-timetable-by-student/"+ gibbonPersonID +"/";
            // A null response skips all parsing and storage, and the task still returns true.
            String jsonString = new HttpHandler().makeServiceCall(timetableUrl, context,
                    "JsonSQLiteImpl");
            Log.d(TAG, "doInBackground: jsonString " + jsonString);
            if (jsonString != null) {
                try {
                    JsonElement jsonElement = new JsonParser().parse(jsonString);
                    // The cast throws if the body is a JSON array or a primitive; the catch below
                    // turns that into a false result.
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    String status = jsonObject.get("status").getAsString();
                    if (status != null && status.equals("200")) {
                        // An info value of JSON null prints as "null", so this branch skips the
                        // case where the server sends no timetable.
                        if (!jsonObject.get("info").toString().equals("null")) {
                            JsonArray jsonArray = jsonObject.getAsJsonArray("info");
                            gson = new Gson();
                            // With the raw List.class, Gson builds plain maps, and JSON numbers
                            // become Double; if any field used below arrives as a number, its
                            // String cast throws and the task returns false.
                            List<Map<String, Object>> myData = gson.fromJson(jsonArray, List.class);
                            DatabaseHelper databaseHelper = new DatabaseHelper(context);
                            // Every row is read before the stored timetable is replaced with them
                            List<String[]> rows = new ArrayList<>();
                            for (Map<String, Object> p : myData) {
                                mapPost = p;
                                Log.d(TAG, "buildTimeTable: mapPost : " + mapPost);
                                String day = (String) mapPost.get("Day");
                                String subject = (String) mapPost.get("class");
                                // A missing timeStart or timeEnd is concatenated as the text
                                // "null", for example "09:00 - null".
                                String time = (String) mapPost.get("timeStart") + " - " + (String) mapPost.get("timeEnd");
                                String teacher = (String) mapPost.get("period");
                                Log.i(TAG, "doInBackground: executed Successfully "
                                        + time + subject + day + teacher);
                                rows.add(new String[]{time, subject, day, teacher});
                            }
                            // Because this runs only after every entry converted, a cast failure
                            // in the loop above leaves the old timetable untouched.
                            databaseHelper.deleteDataFromTimetable();
                            for (String[] row : rows) {
                                // Each call runs its own transaction, so if one insert fails the
                                // table keeps the rows inserted before it and the rest still go
                                // in.
                                databaseHelper.insertDataIntoTimeTable(row[0], row[1], row[2], row[3]);
                            }
                        }else {
                            Log.i(TAG, "No time table configured");
                        }
                    } else {
                        Log.i(TAG, "Timetable: Some error occured ");
                    }


                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: " + e.getMessage() );
                    return false;
                }
            }
            // Returns false only when the response could not be parsed.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }

    }
}
