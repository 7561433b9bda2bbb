/*
 * Turns stored notices into calendar events. Each notice with a non-empty date gets a timestamp
 * from CalendarUtil for that date with 08:00:00 appended, a colour chosen by its type, and a
 * SchoolEvent carrying its message_id, subject and body. A null list returns null and an empty
 * list returns an empty one. The result list, the colour and the log buffer are static, so every
 * instance shares them and they carry over from call to call.
 */
package com.belvovo.schooliven.builder;

import android.util.Log;

import com.github.sundeepk.compactcalendarview.domain.Event;
import com.belvovo.schooliven.domain.SchoolEvent;
import com.belvovo.schooliven.roompersistance.Notices;
import com.belvovo.schooliven.utility.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarDataBuilder implements CalendarDataBuilderIntf {

    /**
     * Replaced with a new list at the start of each call; a list returned earlier is not cleared
     * by a later call.
     */
    private static List<Event> calendarData;
    private static String TAG = "CalendarDataBuilder";
    /**
     * Never cleared, so each log line repeats every notice appended since the class loaded, across
     * all calls.
     */
    static StringBuilder eventFromDb = new StringBuilder();
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    /**
     * Starts at 0 and keeps its last value, so a notice whose type is neither MESSAGE nor HOMEWORK
     * takes the previous notice's colour, or 0 if none came before.
     */
    private static int eventColor;


    public CalendarDataBuilder() {
    }

    @Override
    public List<Event> buildCalendarData(List<Notices> notices) {
        if (notices == null) return null;
        calendarData = new ArrayList<>();
        for (Notices notice : notices) {
            //Logging data
            eventFromDb.append(notice.message_id);
            eventFromDb.append("\n");
            eventFromDb.append(notice.subject);
            eventFromDb.append("\n");
            eventFromDb.append(notice.body);
            eventFromDb.append("\n");
            eventFromDb.append(notice.date);
            eventFromDb.append("\n");
            eventFromDb.append(notice.type);
            eventFromDb.append("\n");
            Log.i(TAG, "showNoticesInUi: eventFromDb: " + eventFromDb);
            Log.i(TAG, "showNoticesInUi: message_id: " + notice.message_id);
            Log.i(TAG, "showNoticesInUi: subject: " + notice.subject);
            Log.i(TAG, "showNoticesInUi: body: " + notice.body);
            Log.i(TAG, "showNoticesInUi: date: " + notice.date);
            Log.i(TAG, "showNoticesInUi: type: " + notice.type);

            CalendarUtil calUTIL = CalendarUtil.getInstance();
            String postCreatedDate =notice.date+" 08:00:00";
            Date calendarTime = currentCalender.getTime();
            // Parsing runs before the emptiness check below, so a null or empty date still reaches
            // getCalendarFromEventDate; only the event is skipped.
            Calendar calendarDate = calUTIL.getCalendarFromEventDate(postCreatedDate);
            {
                if (notice.date != null && !notice.date.isEmpty()) {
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
                    // Moves currentCalender to the parsed month and year, then forward by day days
                    // from its current day of month, and cuts it to midnight; the event takes
                    // timeInMillis instead.
                    currentCalender.set(Calendar.MONTH, month);
                    currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
                    currentCalender.set(Calendar.YEAR, year);
                    currentCalender.add(Calendar.DATE, day);
                    setToMidnight(currentCalender);

                    // Type matching ignores case; a null type throws NullPointerException out of
                    // this method.
                    if (notice.type.equalsIgnoreCase("MESSAGE")) {
                        eventColor = SchoolEvent.EVENT_COLOR;
                    } else if (notice.type.equalsIgnoreCase("HOMEWORK")) {
                        eventColor = SchoolEvent.HOMEWORK_COLOR;
                    }

                    //add notice/homework  event to the calendar
                   SchoolEvent noticeEvent = new SchoolEvent(notice.message_id, eventColor, timeInMillis, notice.subject, notice.body);
                    calendarData.add(noticeEvent);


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
