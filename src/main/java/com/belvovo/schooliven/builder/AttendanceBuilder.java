/*
 * Parses a JSON attendance response into calendar events, one per date, coloured by whether the
 * record says Present or Absent. Only buildAttendance does work; the other builder methods return
 * null. The class is a singleton whose fields hold per-record values and the result list between
 * calls. On success buildAttendance returns the list it rebuilt; when parsing fails it returns null;
 * on any other path it returns the list left by an earlier call, or null before any. Records are read as maps through Gson and
 * timestamped by CalendarUtil from their date with 08:00:00 appended. Consecutive records with the
 * same date collapse to the first.
 */
package com.belvovo.schooliven.builder;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.belvovo.schooliven.domain.SchoolEvent;
import com.belvovo.schooliven.utility.CalendarUtil;
import com.belvovo.schooliven.utility.ShowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AttendanceBuilder implements EventBuilderIntf{

    private static final String TAG ="AttendanceBuilder";
    private Gson gson;
    private Map<String, Object> mapPost;
    ShowDialog showDialog=new ShowDialog();
    String personID;
    /**
     * Reassigned only when a 200 response carries a non-null info array; on every other path but a
     * failure the previous list is what gets returned.
     */
    private List<Event> attendanceEvents;
    /**
     * Created eagerly with the class; getInstance returns it, so every caller shares one
     * builder and its fields.
     */
    private static final AttendanceBuilder attendanceBuilderInstance = new AttendanceBuilder();
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    long timeInMillis;
    String attendanceStatus;
    String comment;

    public static AttendanceBuilder getInstance() {

        return attendanceBuilderInstance;
    }

    private AttendanceBuilder() {

    }

    @Override
    public List<Event> buildHolidayCalendar(String data, BuildDataTypes dataType) {
        return null;
    }

    @Override
    public List<Event> buildAttendance(String data, BuildDataTypes dataType) {
        Log.d(TAG, "buildAttendance: " + dataType);
        Log.d(TAG, "buildAttendance: data : " + data);

        switch (dataType) {
            case XML:
                break;
            case JSON:
                try {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
                    String status = jsonObject.get("status").getAsString();
                    // The status is read as a string, so a numeric 200 and a string "200" both
                    // pass, and any other value only logs; a missing status field throws and is
                    // caught below.
                    if (status.equals("200")) {
                        if((jsonObject.get("info") instanceof JsonNull)){
                        }
                        else {
                            JsonArray infoJson = jsonObject.getAsJsonArray("info");
                            gson = new Gson();
                            // Gson maps each array element to a Map; the String casts below throw
                            // ClassCastException if a value arrives as a number, and the catch
                            // then abandons the remaining records and returns null.
                            List<Map<String, Object>> mapInfo = gson.fromJson(infoJson, List.class);
                            attendanceEvents = new ArrayList<>();
                            // date of the previous entry, used to skip duplicates
                            String postCreatedDate = "";
                            for (Map<String, Object> _mapPost : mapInfo) {
                                mapPost = _mapPost;
                                Log.d(TAG, "buildAttendance: mapPost : " + mapPost);
                                attendanceStatus = (String) mapPost.get(AttendanceConstants.TYPE);
                                comment = (String) mapPost.get(AttendanceConstants.COMMENT);
                                String description = (String) mapPost.get(AttendanceConstants.REASON);
                                personID = (String) mapPost.get(AttendanceConstants.PERSON_ID);
                                String date = (String) mapPost.get(AttendanceConstants.DATE);
                                // Every record of one day gets the same appended time, so the date
                                // strings compared by the duplicate check differ only when the
                                // dates do.
                                date = date + " 08:00:00";
                                Log.i(TAG, "buildAttendance: postCreatedDate " + date);
                                currentCalender.setTime(new Date());
                                currentCalender.set(Calendar.DATE, 1); // always set to as first date to avoid jum of month
                                final Date monthStart = currentCalender.getTime();
                                Calendar calendarDate = CalendarUtil.getInstance().getCalendarFromEventDate(date);
                                int year = calendarDate.get(Calendar.YEAR);
                                int month = calendarDate.get(Calendar.MONTH);
                                int day = calendarDate.get(Calendar.DAY_OF_MONTH);
                                timeInMillis = calendarDate.getTime().getTime();
                                Log.d(TAG, "getCalendarFromStringDate: timeInMillis: " + timeInMillis);
                                Log.d(TAG, "getCalendarFromStringDate: year: " + year);
                                Log.d(TAG, "getCalendarFromStringDate: month: " + month);
                                Log.d(TAG, "getCalendarFromStringDate: day: " + day);

                                // set the current object's  calendar
                                currentCalender.setTime(monthStart);
                                // currentCalender is moved to the record's month and year, then
                                // forward by day days from the 1st, so day 5 lands on the 6th, and
                                // is cut to midnight; the event below takes its time from
                                // timeInMillis, not from this calendar.
                                currentCalender.set(Calendar.MONTH, month);
                                currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
                                currentCalender.set(Calendar.YEAR, year);
                                currentCalender.add(Calendar.DATE, day);
                                setToMidnight(currentCalender);

                                // Only adjacent duplicates are skipped: dates A, A, B, A yield
                                // events for A, B, A.
                                if (postCreatedDate.equalsIgnoreCase(date)) {
                                    Log.i(TAG, "buildAttendance: skip as duplicate date found"+date+" "+postCreatedDate);
                                } else {
                                    // Matching is case-sensitive; any other type adds no event,
                                    // and a missing type throws NullPointerException, caught
                                    // below, which ends the loop and returns null.
                                    if (attendanceStatus.equals(AttendanceConstants.PRESENT)) {
                                        SchoolEvent attendanceEvent = new SchoolEvent(personID, SchoolEvent.ATTENDANCE_PRESENT_COLOR, timeInMillis, attendanceStatus, comment);
                                        attendanceEvents.add(attendanceEvent);
                                    } else if (attendanceStatus.equals(AttendanceConstants.ABSENT)) {
                                        SchoolEvent attendanceEvent = new SchoolEvent(personID, SchoolEvent.ATTENDANCE_ABSENT_COLOR, timeInMillis, attendanceStatus, comment);
                                        attendanceEvents.add(attendanceEvent);
                                    }
                                }
                                // Updated even for skipped or unmatched records, so the next
                                // comparison is always against the record just read.
                                postCreatedDate=date;
                            }
                        }
                    } else {
                        Log.e(TAG, "onResponse: Status" + status);
                    }
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "onResponse: JsonSyntaxException: " + e.getMessage());
                    return null;
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: Exception: " + e.getMessage());
                    return null;
                }

                break;
            default:
                Log.d(TAG, "buildAttendance() default");
        }

        return attendanceEvents;
    }
    @Override
    public List<Event> build(String data, BuildDataTypes dataType) {
        return null;
    }

    @Override
    public List<Event> buildHomework(String data, BuildDataTypes dataType) {
        return null;
    }

    @Override
    public List<Event> buildFutureEvents(String data, BuildDataTypes dataType) {
        return null;
    }

    /**
     * Clears the time fields in place, leaving the date as set.
     */
    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
