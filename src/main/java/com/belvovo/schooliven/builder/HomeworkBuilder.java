/*
 * Turns a JSON homework response into calendar events drawn in HOMEWORK_COLOR; every other
 * EventBuilderIntf method returns null. The response must be an object whose "status" reads "200"
 * and whose "info" is an array that is not JSON null. Each entry is read through the same
 * EventConstants keys as the message-wall posts in EventBuilder. Its date gets 08:00:00 appended
 * and is parsed by CalendarUtil into the event time. The single instance keeps the last homework
 * list and a working Calendar in fields shared by all calls.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Only one instance exists, created when the class loads; the private constructor leaves
 * getInstance as the only way in.
 */
public class HomeworkBuilder implements EventBuilderIntf {

    private static final HomeworkBuilder homeworkBuilderInstance = new HomeworkBuilder();
    private static final String TAG = "HomeworkBuilder";

    /**
     * Working calendar that is reset and adjusted for each dated entry; the event time does not
     * come from it.
     */
    private Calendar currentCalender;
    private Gson gson;
    private Map<String, Object> mapPost;
    /**
     * Last list built from an info array. It stays null until then and is returned again when a
     * later call stops early without throwing.
     */
    private List<Event> homework;

    private HomeworkBuilder() {
        currentCalender = Calendar.getInstance(Locale.getDefault());

    }

    /**
     * Returns the single instance.
     */
    public static HomeworkBuilder getInstance(){
        return homeworkBuilderInstance;
    }

    /**
     * The four non-homework methods return null for any input.
     */
    @Override
    public List<Event> build(String data, BuildDataTypes dataType) {
        return null;
    }

    @Override
    public List<Event> buildFutureEvents(String data, BuildDataTypes dataType) {
        return null;
    }

    @Override
    public List<Event> buildAttendance(String data, BuildDataTypes dataType) {
        return null;
    }

    /**
     * Returns one event per dated homework entry. When the status is not "200", info is JSON null,
     * the type is XML, it returns the earlier list, or null; when parsing throws, null. A null
     * dataType throws in the switch and is caught below.
     */
    @Override
    public List<Event> buildHomework(String data, BuildDataTypes dataType) {
        Log.d(TAG, "build: " + dataType);
        Log.d(TAG, "build: data: homework " + data);
        try {
            switch (dataType) {
                case JSON:
                    Log.i(TAG, "buildHomework: data " + data);
                    JsonParser jsonParser = new JsonParser();
                    // The cast needs a JSON object at the top level; an array or primitive throws
                    // ClassCastException into the generic handler.
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
                    // The number 200 and the string "200" both become "200". A missing status key
                    // leads to a NullPointerException, which is caught below.
                    String status = jsonObject.get("status").getAsString();
                    if (status.equals("200")) {


                        // If info is JSON null, the loop is skipped and homework keeps its earlier
                        // value.
                        if(!(jsonObject.get("info") instanceof  JsonNull)){

                            JsonArray infoArray = jsonObject.getAsJsonArray("info");
                            gson = new Gson();
                            // Deserializing to a raw List gives maps with String, Double, Boolean
                            // or nested values, so a non-string id, title or date makes its cast
                            // below throw and ends the batch in the catch.
                            List<Map<String,Object>> posts = gson.fromJson(infoArray,List.class);
                            // Replaced rather than cleared, so a list handed out by an earlier
                            // call is not changed by this one.
                            homework = new ArrayList<Event>();
                            for(Map<String, Object> mapPost:posts){
                                this.mapPost = mapPost;
                                Log.d(TAG, "Messages: mapPost : " + mapPost );
                                // Homework entries use the message-wall keys: title from
                                // "subject", description from "body", id and date from the
                                // EventConstants names.
                                String title  = (String)mapPost.get(EventConstants.TITLE);
                                String description  = (String)mapPost.get(EventConstants.BODY);
                                String id  = (String)mapPost.get(EventConstants.ID);
                                Log.i(TAG, "build: title " + title + description + id);
                                String postCreatedDate =(String)mapPost.get(EventConstants.DATE);

                                // the backend sends only the date, so a fixed time of day is appended
                                String modPostCreatedDate = postCreatedDate + " 08:00:00";

                                Log.i(TAG, "build: post created date homework" + modPostCreatedDate);
                                // Captures the first day of the current month at the current time
                                // of day as the base for the adjustment inside the date check.
                                currentCalender.setTime(new Date());
                                currentCalender.set(Calendar.DAY_OF_MONTH,1);
                                Date date = currentCalender.getTime();
                                CalendarUtil calendarUtil = CalendarUtil.getInstance();
                                // Entries with a null or empty date are logged and skipped, so one
                                // undated entry does not stop the rest.
                                if(postCreatedDate != null && !postCreatedDate.isEmpty()) {


                                    Calendar eventCalendar = calendarUtil.getCalendarFromEventDate(modPostCreatedDate);

                                    int year = eventCalendar.get(Calendar.YEAR);
                                    int month = eventCalendar.get(Calendar.MONTH);
                                    int day = eventCalendar.get(Calendar.DAY_OF_MONTH);
                                    // The event instant is the entry's date at the appended 08:00
                                    // time, as parsed by CalendarUtil.
                                    long timeInMillis = eventCalendar.getTime().getTime();
                                    Log.d(TAG, "getCalendarFromStringDate: timeInMillis: " + timeInMillis);
                                    Log.d(TAG, "getCalendarFromStringDate: year: " + year);
                                    Log.d(TAG, "getCalendarFromStringDate: month: " + month);
                                    Log.d(TAG, "getCalendarFromStringDate: day: " + day);
                                    // Sets the captured month start to the entry's month and year,
                                    // adds the day count and clears the time. The event below uses
                                    // timeInMillis, not this calendar.
                                    currentCalender.setTime(date);
                                    currentCalender.set(Calendar.MONTH, month);
                                    currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
                                    currentCalender.set(Calendar.YEAR, year);
                                    currentCalender.add(Calendar.DAY_OF_MONTH, day);
                                    setToMidnight(currentCalender);
                                    // HOMEWORK_COLOR tells homework apart from posts, future
                                    // events and holidays when they share a calendar.
                                    Event homeworkEvent  = new SchoolEvent(id,SchoolEvent.HOMEWORK_COLOR,timeInMillis,title,description);
                                    homework.add(homeworkEvent);
                                }else{
                                    Log.w(TAG, "build: postCreatedDate shouldn't be null for title " + title );
                                }
                            }
                        }else{
                            Log.w(TAG, "build: No Data configured for Homework for this month in the backend");
                        }
                    }else{
                        Log.w(TAG, "Status: " + status);
                    }



                    break;
                case XML:
                    break;
                default:
                    Log.d(TAG, "build() default");
                    break;
            }
        } catch (JsonSyntaxException jsonException) {
            // Malformed text is logged here, and casts, nulls and other failures in the generic
            // handler; nothing is rethrown, and both return null.
            Log.e(TAG, "build: JsonSyntaxException: " + jsonException.getMessage());
            return null;
        } catch (Exception exception) {
            Log.e(TAG, "build: Exception: " + exception.getMessage());
            return null;
        }

        // The caller gets the field itself, shared with this instance until the next successful
        // call replaces it.
        return homework;
    }

    @Override
    public List<Event> buildHolidayCalendar(String data, BuildDataTypes dataType) {
        return null;
    }

    /**
     * Zeroes the time fields so the calendar marks the start of its current day, leaving the date
     * unchanged.
     */
    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
