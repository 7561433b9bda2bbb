/*
 * Turns a JSON holiday response into calendar events drawn in HOLIDAY_COLOR_ALT; every other
 * EventBuilderIntf method returns null. The text must be an object whose "status" reads "200" and
 * whose "info" is an array that is not JSON null. Each entry's name becomes the title, and its
 * date string serves both as the description and, with 08:00:00 appended, as input to CalendarUtil
 * for the event time. The single instance keeps the last holiday list and a working Calendar in
 * fields that every call shares.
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
 * Only one instance exists, created at class load behind a private constructor; callers reach it
 * through getInstance.
 */
public class HolidayCalendarBuilder implements EventBuilderIntf {

    private static final HolidayCalendarBuilder builderInstance = new HolidayCalendarBuilder();
    private static final String TAG = "HolidayCalendarBuilder";

    /**
     * Working calendar reset from the current date for every entry and then adjusted; it does not
     * feed the event time.
     */
    private Calendar currentCalender;
    private Gson gson;
    private Map<String, Object> mapPost;
    /**
     * Last list built from an info array. It is null until the first such call and is returned
     * again whenever a later call stops early without failing.
     */
    private List<Event> holidays;

    private HolidayCalendarBuilder() {
        currentCalender = Calendar.getInstance(Locale.getDefault());

    }

    /**
     * Returns the single instance.
     */
    public static HolidayCalendarBuilder getInstance(){
        return builderInstance;
    }

    /**
     * The four non-holiday methods return null for any input.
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

    @Override
    public List<Event> buildHomework(String data, BuildDataTypes dataType) {
        return null;
    }

    /**
     * Returns one event per holiday entry. When the status is not "200", info is JSON null, the
     * type is XML, it returns the list from an earlier call, or null; when anything throws, null.
     * A null dataType throws in the switch and is caught below.
     */
    @Override
    public List<Event> buildHolidayCalendar(String data, BuildDataTypes dataType) {
        Log.d(TAG, "buildHolidayCalendar: " + dataType);
        Log.d(TAG, "buildHolidayCalendar: data : " + data );
        try {
            switch (dataType) {
                case JSON:
                    JsonParser jsonParser = new JsonParser();
                    // The top level must be a JSON object; anything else throws
                    // ClassCastException, which the generic handler catches.
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(data);
                    // A numeric 200 and a string "200" both read as "200" here. A missing status
                    // key gives null and a NullPointerException, which is caught below.
                    String status = jsonObject.get("status").getAsString();
                    if (status.equals("200")) {


                        if(!(jsonObject.get("info") instanceof  JsonNull)){

                            JsonArray infoArray = jsonObject.getAsJsonArray("info");
                            gson = new Gson();
                            // The raw List target makes Gson produce maps of String, Double,
                            // Boolean or nested values. The String casts below therefore throw on
                            // a numeric id or date, and the catch returns null.
                            List<Map<String,Object>> holidays = gson.fromJson(infoArray,List.class);
                            // A new list replaces the old one, so results never mix entries from
                            // two responses.
                            this.holidays = new ArrayList<Event>();
                            for(Map<String, Object> mapPost:holidays){
                                this.mapPost = mapPost;
                                Log.d(TAG, "holidays: mapPost : " + mapPost );
                                String title  = (String)mapPost.get(HolidayConstants.NAME);
                                // The description is the raw date value, read before the time
                                // suffix is added.
                                String description  = (String)mapPost.get(HolidayConstants.DATE);
                                String id  = (String)mapPost.get(HolidayConstants.ID);
                                // No null or empty check here; a missing date becomes the text
                                // "null 08:00:00" and is passed to CalendarUtil unchanged.
                                String postCreatedDate =(String)mapPost.get(HolidayConstants.DATE);

                                 // the backend sends only the date, so a fixed time of day is appended
                                 postCreatedDate = postCreatedDate + " 08:00:00";
                                Log.i(TAG, "build: post created date: " + postCreatedDate );

                                Log.i(TAG, "holidays: postCreatedDate " + postCreatedDate );
                                CalendarUtil calendarUtil = CalendarUtil.getInstance();
                                // Captures the first day of the current month at the current time
                                // of day, as the base for the adjustment below.
                                currentCalender.setTime(new Date());
                                currentCalender.set(Calendar.DAY_OF_MONTH,1);
                                Date date = currentCalender.getTime();

                                Calendar eventCalendar = calendarUtil.getCalendarFromEventDate(postCreatedDate);
                                int year = eventCalendar.get(Calendar.YEAR);

                                int month = eventCalendar.get(Calendar.MONTH);
                                int day = eventCalendar.get(Calendar.DAY_OF_MONTH);
                                // The event instant is the holiday's date at the appended 08:00
                                // time, as parsed by CalendarUtil.
                                long timeInMillis = eventCalendar.getTime().getTime();
                                Log.d(TAG, "getCalendarFromStringDate: timeInMillis: " + timeInMillis);
                                Log.d(TAG, "getCalendarFromStringDate: year: " + year);
                                Log.d(TAG, "getCalendarFromStringDate: month: " + month);
                                Log.d(TAG, "getCalendarFromStringDate: day: " + day);
                                // Sets the captured month start to the entry's month and year,
                                // adds the day count and clears the time. The event below uses
                                // timeInMillis instead.
                                currentCalender.setTime(date);
                                currentCalender.set(Calendar.MONTH, month);
                                currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
                                currentCalender.set(Calendar.YEAR, year);
                                currentCalender.add(Calendar.DAY_OF_MONTH, day);
                                setToMidnight(currentCalender);
                                // Built the same way as the other SchoolEvents, but colored
                                // HOLIDAY_COLOR_ALT so holidays stand out on the calendar.
                                Event holidayEvent = new SchoolEvent(id,SchoolEvent.HOLIDAY_COLOR_ALT,timeInMillis,title,description);
                                this.holidays.add(holidayEvent);

                            }

                        }else{
                            Log.w(TAG, "build: No Data configured for Holiday Calendar for this month in the backend");
                        }

                    }else{
                        Log.w(TAG, "Status: " + status);
                    }

                    break;
                case XML:
                    // TODO: parsing is pending for xml type

                    break;
                default:
                    Log.d(TAG, "buildAttendance() default");
                    break;
            }
        } catch (JsonSyntaxException jsonException) {
            // Malformed text is logged here and every other failure in the generic handler;
            // neither rethrows, and both return null.
            Log.e(TAG, "build: JsonSyntaxException: " + jsonException.getMessage());
            return null;
        } catch (Exception exception) {
            Log.e(TAG, "build: Exception: " + exception.getMessage());
            return null;
        }

        // The field is returned directly, so caller and builder share the same list until the next
        // successful call replaces it.
        return holidays;

    }

    /**
     * Moves the calendar to midnight of its current day by zeroing hour, minute, second and
     * millisecond.
     */
    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
