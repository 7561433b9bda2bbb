/*
 * Extends the compact calendar library's Event with an id and a content string, and defines fully
 * opaque ARGB colours for kinds of events. The color, time in milliseconds and data go up to
 * Event, and the id and content stay in this subclass.
 */
package com.belvovo.schooliven.domain;

import android.graphics.Color;

import com.github.sundeepk.compactcalendarview.domain.Event;

public class SchoolEvent extends Event {

    public static final int EVENT_COLOR = Color.argb(255, 169, 68, 65);
    public static final int FUTURE_EVENT_COLOR = Color.argb(255, 2, 136, 209);
    /**
     * ATTENDANCE_PRESENT_COLOR and HOMEWORK_COLOR share one value, as do EVENT_COLOR and
     * ATTENDANCE_ABSENT_COLOR, so those pairs look the same on the calendar.
     */
    public static final int ATTENDANCE_PRESENT_COLOR = Color.argb(255, 76, 175, 80);
    public static final int ATTENDANCE_ABSENT_COLOR = Color.argb(255, 169, 68, 65);
    public static final int HOLIDAY_COLOR_ALT = Color.argb(255, 230, 81, 0);
    public static final int HOMEWORK_COLOR = Color.argb(255, 76,175,80);

    private String content;
    private String id;

    /**
     * The argument order differs from Event's: the id comes first and the content last.
     */
    public SchoolEvent(String eventId,int color, long timeInMillis, String data, String content) {
        super(color, timeInMillis, data);
        this.content = content;
        this.id = eventId;
    }

    public String getId() {
        return id;
    }
    public String getContent() {
        return content;
    }
}
