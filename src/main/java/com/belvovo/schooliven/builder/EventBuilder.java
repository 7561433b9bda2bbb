/*
 * Turns a JSON response from the backend into calendar Event objects: build reads message-wall
 * posts and buildFutureEvents reads activities, each entry becoming a SchoolEvent with its own
 * color. Both parse the text with Gson, require a "status" of "200" and an "info" array that is
 * not JSON null, then read each entry's fields through EventConstants or FutureEventConstants
 * keys. Each entry's date string gets a fixed 08:00:00 time, is parsed by CalendarUtil, and the
 * parsed instant becomes the event time. The single shared instance keeps the result lists and a
 * working Calendar in fields, so state carries over from one call to the next.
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
 * Only one instance exists; it is created when the class loads and the constructor is private, so
 * every caller gets the same object and shares its fields.
 */
public class EventBuilder implements EventBuilderIntf {


    private static final EventBuilder builderInstance = new EventBuilder();
    private static final String TAG = "EventBuilder";
    /**
     * Working calendar reused by every entry of both build methods; each entry first resets it
     * from the current date and then adjusts it.
     */
    private Calendar currentCalender;

    private Gson gson;
    /**
     * Holds the entry map most recently read; it is overwritten on every loop iteration and is not
     * read again in this class.
     */
    private Map<String, Object> mapPost;
    /**
     * List produced by the last call to build that reached the info array; it is null until then
     * and is returned again whenever a later call stops early without failing.
     */
    private List<Event> schoolEvents;
    /**
     * Field counterpart of schoolEvents for buildFutureEvents, with the same carry-over between
     * calls.
     */
    private List<Event> futureEvents;

    private EventBuilder() {
        currentCalender =Calendar.getInstance(Locale.getDefault());
    }


    /**
     * Returns the single instance.
     */
    public static EventBuilder getInstance(){
        return builderInstance;
    }

    /**
     * Returns one event per dated post. When the status is not "200", info is JSON null, the type
     * is XML, it returns whatever list an earlier call left, or null; when parsing throws, null. A
     * null dataType makes the switch throw, and the generic handler below catches that.
     */
    @Override
    public List<Event> build(String data, BuildDataTypes dataType) {
        Log.d(TAG, "build: " + dataType);
        Log.d(TAG, "build: data: " + data);
        try {
            switch (dataType) {
                case JSON:
                    JsonParser jsonParser = new JsonParser();
                    // The cast needs the top level of the text to be a JSON object; an array or a
                    // primitive throws ClassCastException, which is caught below.
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
                    // getAsString turns both the number 200 and the string "200" into "200", so
                    // either form passes. If the status key is missing, get returns null and the
                    // resulting NullPointerException is caught below.
                    String status = jsonObject.get("status").getAsString();
                    if (status.equals("200")) {


                        // If info is explicitly JSON null, the entry loop is skipped and
                        // schoolEvents keeps its earlier value.
                        if(!(jsonObject.get("info") instanceof  JsonNull)){

                            JsonArray infoArray = jsonObject.getAsJsonArray("info");
                            gson = new Gson();
                             // Deserializing to a raw List makes Gson build maps whose values are
                             // String, Double, Boolean or nested types. The String casts below
                             // therefore throw on a numeric value, and the catch at the end then
                             // drops the whole batch.
                             List<Map<String,Object>> posts = gson.fromJson(infoArray,List.class);
                            // The list is replaced, not appended to, so each successful call
                            // returns only the current response's entries.
                            schoolEvents = new ArrayList<Event>();
                             for(Map<String, Object> mapPost:posts){
                                 this.mapPost = mapPost;
                                 Log.d(TAG, "Messages: mapPost : " + mapPost );
                                 String title  = (String)mapPost.get(EventConstants.TITLE);
                                 String description  = (String)mapPost.get(EventConstants.BODY);
                                 String id  = (String)mapPost.get(EventConstants.ID);
                                 Log.i(TAG, "build: title " + title + description + id);
                                 // Expected to hold a date only, in the yyyy-MM-dd form; with the
                                 // suffix added below it has the shape of
                                 // EventConstants.DATE_WITH_EVENT_TIME_FORMAT.
                                 String postCreatedDate =(String)mapPost.get(EventConstants.DATE);

                                 // the backend sends only the date, so a fixed time of day is appended
                                 String modPostCreatedDate = postCreatedDate + " 08:00:00";

                                 Log.i(TAG, "build: post created date Events:" + modPostCreatedDate);
                                 // Captures the first day of the current month, at the current
                                 // time of day, as the base for the calendar arithmetic inside the
                                 // date check.
                                 currentCalender.setTime(new Date());
                                 currentCalender.set(Calendar.DAY_OF_MONTH,1);
                                 Date date = currentCalender.getTime();
                                 CalendarUtil calendarUtil = CalendarUtil.getInstance();
                                 // The suffix went into a separate variable so this check still
                                 // sees the raw value. Entries with a null or empty date are
                                 // logged and skipped, and the rest of the batch goes on.
                                 if(postCreatedDate != null && !postCreatedDate.isEmpty()) {
                                     Calendar eventCalendar = calendarUtil.getCalendarFromEventDate(modPostCreatedDate);

                                     int year = eventCalendar.get(Calendar.YEAR);
                                     int month = eventCalendar.get(Calendar.MONTH);
                                     int day = eventCalendar.get(Calendar.DAY_OF_MONTH);
                                     // The event's instant is the entry's date at the appended
                                     // 08:00 time, as parsed by CalendarUtil.
                                     long timeInMillis = eventCalendar.getTime().getTime();
                                     Log.d(TAG, "getCalendarFromStringDate: timeInMillis: " + timeInMillis);
                                     Log.d(TAG, "getCalendarFromStringDate: year: " + year);
                                     Log.d(TAG, "getCalendarFromStringDate: month: " + month);
                                     Log.d(TAG, "getCalendarFromStringDate: day: " + day);
                                     // Starting from the captured month start, this sets the
                                     // entry's month and year and adds its day count, then clears
                                     // the time to midnight. The event below takes timeInMillis from
                                     // eventCalendar, not from this calendar.
                                     currentCalender.setTime(date);
                                     currentCalender.set(Calendar.MONTH, month);
                                     currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
                                     currentCalender.set(Calendar.YEAR, year);
                                     currentCalender.add(Calendar.DAY_OF_MONTH, day);
                                     setToMidnight(currentCalender);
                                     // SchoolEvent gets the id, color, time in millis, title and
                                     // description in that order. EVENT_COLOR marks posts apart
                                     // from future events, holidays and homework.
                                     Event schoolEvent = new SchoolEvent(id,SchoolEvent.EVENT_COLOR,timeInMillis,title,description);
                                     schoolEvents.add(schoolEvent);

                                 }else{
                                     Log.w(TAG, "build: postCreatedDate shouldn't be null for title " + title );
                                 }
                             }
                        }else{
                            Log.w(TAG, "build: No Data configured for Events for this month in the backend");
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
            // Malformed JSON text is logged here. Casts, nulls and every other failure go to the
            // generic handler below, and neither handler rethrows: callers get null.
            Log.e(TAG, "build: JsonSyntaxException: " + jsonException.getMessage());
            return null;
        } catch (Exception exception) {
            Log.e(TAG, "build: Exception: " + exception.getMessage());
            return null;
        }

        // The field itself is returned, so the caller holds the same list this instance keeps
        // until the next successful call replaces it.
        return schoolEvents;
    }

    /**
     * Same flow as build, but for activities: fields are read through FutureEventConstants keys,
     * events get FUTURE_EVENT_COLOR and the list goes to the futureEvents field. Early exits
     * return the previous list, or null, and failures null.
     */
    @Override
    public List<Event> buildFutureEvents(String data, BuildDataTypes dataType) {

        Log.d(TAG, "buildFutureEvents: " + dataType);
        Log.d(TAG, "buildFutureEvents: data : " + data );
        try {
            switch (dataType) {
                case JSON:
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
                    String status = jsonObject.get("status").getAsString();
                    if (status.equals("200")) {


                        if(!(jsonObject.get("info") instanceof  JsonNull)){

                            JsonArray infoArray = jsonObject.getAsJsonArray("info");
                            gson = new Gson();
                            // This local list hides the futureEvents field of the same name, so
                            // the field is reached through this on the next line.
                            List<Map<String,Object>> futureEvents = gson.fromJson(infoArray,List.class);
                            this.futureEvents = new ArrayList<Event>();
                            for(Map<String, Object> mapPost:futureEvents){
                                this.mapPost = mapPost;
                                Log.d(TAG, "buildFutureEvents: mapPost : " + mapPost );
                                String title  = (String)mapPost.get(FutureEventConstants.TITLE);
                                String description  = (String)mapPost.get(FutureEventConstants.DESCRIPTION);
                                String id  = (String)mapPost.get(FutureEventConstants.ID);
                                // Unlike build, nothing checks the start date for null or empty. A
                                // missing value becomes the text "null 08:00:00" and goes to
                                // CalendarUtil unchanged.
                                String startDate = (String)mapPost.get(FutureEventConstants.START_DATE);

                                 // the backend sends only the date, so a fixed time of day is appended
                                 startDate = startDate + " 08:00:00";

                                Log.i(TAG, "buildFutureEvents: post created date Future Events: " + startDate);
                                currentCalender.setTime(new Date());
                                currentCalender.set(Calendar.DAY_OF_MONTH,1);
                                Date date = currentCalender.getTime();
                                CalendarUtil calendarUtil = CalendarUtil.getInstance();
                                Calendar eventCalendar =  calendarUtil.getCalendarFromEventDate(startDate);

                                Log.i(TAG, "buildFutureEvents: postCreatedDate " + startDate );
                                int year = eventCalendar.get(Calendar.YEAR);
                                int month = eventCalendar.get(Calendar.MONTH);
                                int day = eventCalendar.get(Calendar.DAY_OF_MONTH);
                                long timeInMillis = eventCalendar.getTime().getTime();
                                Log.d(TAG, "getCalendarFromStringDate: timeInMillis: " + timeInMillis);
                                Log.d(TAG, "getCalendarFromStringDate: year: " + year);
                                Log.d(TAG, "getCalendarFromStringDate: month: " + month);
                                Log.d(TAG, "getCalendarFromStringDate: day: " + day);
                                // Same adjustment of the shared calendar as in build; the event
                                // time again comes from eventCalendar.
                                currentCalender.setTime(date);
                                currentCalender.set(Calendar.MONTH, month);
                                currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
                                currentCalender.set(Calendar.YEAR, year);
                                currentCalender.add(Calendar.DAY_OF_MONTH, day);
                                setToMidnight(currentCalender);
                                Event futureEvent = new SchoolEvent(id,SchoolEvent.FUTURE_EVENT_COLOR,timeInMillis,title,description);
                                this.futureEvents.add(futureEvent);

                            }

                        }else{
                            Log.w(TAG, "build: No Data configured for Future Events for this month in the backend");
                        }

                    }else{
                        Log.w(TAG, "Status: " + status);
                    }

                    break;
                case XML:
                    // TODO: parsing is pending for xml type

                    break;
                default:
                    Log.d(TAG, "buildFutureEvents() default");
                    break;
            }
        } catch (JsonSyntaxException jsonException) {
            Log.e(TAG, "build: JsonSyntaxException: " + jsonException.getMessage());
            return null;
        } catch (Exception exception) {
            Log.e(TAG, "build: Exception: " + exception.getMessage());
            return null;
        }

        return futureEvents;
    }

    /**
     * Clears the time fields so the calendar points at the start of its day; the date fields stay
     * as they are.
     */
    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns null for any input; this builder does not produce attendance.
     */
    @Override
    public List<Event> buildAttendance(String data, BuildDataTypes dataType) {
        return null;
    }


    /**
     * Returns null; holiday lists come from HolidayCalendarBuilder.
     */
    @Override
    public List<Event> buildHolidayCalendar(String data, BuildDataTypes dataType) {
        return null;
    }

    /**
     * Returns null; homework lists come from HomeworkBuilder.
     */
    @Override
    public List<Event> buildHomework(String data, BuildDataTypes dataType) {
        return null;
    }


}
