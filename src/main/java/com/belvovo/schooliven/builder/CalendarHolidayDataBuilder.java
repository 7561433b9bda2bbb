/*
 * Turns stored holidays into calendar events the same way notices are converted. Each holiday with
 * a non-empty date is timestamped by CalendarUtil from its date with 08:00:00 appended. It becomes
 * a SchoolEvent in HOLIDAY_COLOR_ALT carrying its id, name and raw date string. A null list
 * returns null. The result list and the log buffer are static, so every instance shares them
 * across calls.
 */
package com.belvovo.schooliven.builder;

import android.util.Log;

import com.github.sundeepk.compactcalendarview.domain.Event;
import com.belvovo.schooliven.domain.SchoolEvent;
import com.belvovo.schooliven.roompersistance.Holidays;
import com.belvovo.schooliven.utility.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarHolidayDataBuilder implements CalendarHolidayDataBuilderIntf {

    /**
     * A new list per call; lists already handed out are left as they were.
     */
    private static List<Event> calendarData;
    private static String TAG = "CalendarHolidayDataBuilder";
    /**
     * Grows with every holiday logged and is never cleared, so each log line repeats all earlier
     * entries.
     */
    static StringBuilder holidaysFromDb = new StringBuilder();
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private static int eventColor;


    public CalendarHolidayDataBuilder() {
    }

    @Override
    public List<Event> buildCalendarHolidayData(List<Holidays> holidays) {
        if (holidays == null) return null;
        calendarData = new ArrayList<>();
        for (Holidays holiday : holidays) {
            //Logging data
            holidaysFromDb.append(holiday.gibbonSchoolYearSpecialDayID);
            holidaysFromDb.append("\n");
            holidaysFromDb.append(holiday.name);
            holidaysFromDb.append("\n");
            holidaysFromDb.append(holiday.date);
            holidaysFromDb.append("\n");
            Log.i(TAG, "showNoticesInUi: holidaysFromDb: " + holidaysFromDb);
            Log.i(TAG, "showNoticesInUi: message_id: " + holiday.gibbonSchoolYearSpecialDayID);
            Log.i(TAG, "showNoticesInUi: name: " + holiday.name);
            Log.i(TAG, "showNoticesInUi: date: " + holiday.date);

            CalendarUtil calUTIL = CalendarUtil.getInstance();
            String postCreatedDate =holiday.date+" 08:00:00";
            Date calendarTime = currentCalender.getTime();
            // Parsed before the null and empty check below, so a missing date still reaches
            // getCalendarFromEventDate; such holidays only skip event creation.
            Calendar calendarDate = calUTIL.getCalendarFromEventDate(postCreatedDate);
            {
                if (holiday.date != null && !holiday.date.isEmpty()) {
                    int year = calendarDate.get(Calendar.YEAR);
                    int month = calendarDate.get(Calendar.MONTH);
                    int day = calendarDate.get(Calendar.DAY_OF_MONTH);
                    long timeInMillis = calendarDate.getTime().getTime();
                    Log.d(TAG, "getCalendarFromStringDate: timeInMillis: " +timeInMillis);
                    Log.d(TAG, "getCalendarFromStringDate: year: " +year);
                    Log.d(TAG, "getCalendarFromStringDate: month: " +month);
                    Log.d(TAG, "getCalendarFromStringDate: day: " +day);

                    // set the current object's  calendar
                    currentCalender.setTime(calendarTime);
                    // currentCalender is moved to the parsed month and year, advanced by day days
                    // and cut to midnight; the event's time comes from timeInMillis, not from it.
                    currentCalender.set(Calendar.MONTH, month);
                    currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
                    currentCalender.set(Calendar.YEAR, year);
                    currentCalender.add(Calendar.DATE, day);
                    setToMidnight(currentCalender);


                    //add holiday event to the calendar
                   SchoolEvent holidayEvent = new SchoolEvent(holiday.gibbonSchoolYearSpecialDayID, SchoolEvent.HOLIDAY_COLOR_ALT, timeInMillis, holiday.name, holiday.date);

                    calendarData.add(holidayEvent);


                }
            }

        }
        return calendarData;
    }

    private static  void setToMidnight(Calendar calendar) {

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
