package com.belvovo.schooliven.utility;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the calendars and the background sync. Dates are "yyyy-MM-dd", event times
 * "yyyy-MM-dd HH:mm:ss". A new formatter is made per call, since the sync and the screens use it
 * from different threads.
 */
public class CalendarUtil {

    private static final String TAG = "CalendarUtil";
    private static final CalendarUtil calendarUtilInstance = new CalendarUtil();

    public static CalendarUtil getInstance() {
        return calendarUtilInstance;
    }

    private CalendarUtil() {
    }

    private SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public String getCurrentDate() {
        return dateFormat().format(new Date());
    }

    public Date getCurrentDateObject() throws ParseException {
        return getDateObject(getCurrentDate());
    }

    public Date getDateObject(String date) throws ParseException {
        return dateFormat().parse(date);
    }

    /**
     * The current month, 1 for January.
     */
    public int getMonthNumber() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * The last day of the month of the given date, for example "2026-02-28" for "2026-02-10"; null
     * when the date can't be read.
     */
    public String getLastDayDate(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDateObject(date));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            return dateFormat().format(calendar.getTime());
        } catch (ParseException e) {
            Log.e(TAG, "getLastDayDate: " + e.getMessage());
            return null;
        }
    }

    /**
     * The calendar of an event time. An unreadable time, such as "null 08:00:00" for a missing
     * date, gives the current time; the builders skip such events.
     */
    public Calendar getCalendarFromEventDate(String eventDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(eventDate));
        } catch (ParseException e) {
            Log.e(TAG, "getCalendarFromEventDate: " + e.getMessage());
        }
        return calendar;
    }

    /**
     * The end of the month before the current one: the notices calendar loads when this falls
     * before the first day of the month it shows.
     */
    public Date getEndDate() throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return getDateObject(dateFormat().format(calendar.getTime()));
    }
}
