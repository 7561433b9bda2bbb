/*
 * Holds one timetable row. It is Serializable so that TimeTableFragment can pass a list of rows in
 * its arguments, and its toString is the text that fragment's list shows.
 */
package com.belvovo.schooliven.timeTable;

import java.io.Serializable;

/**
 * One period of the timetable, as stored in DatabaseHelper's timetable table.
 */
public class TimeTableItem implements Serializable {

    private final String day, time, subject, teacher;

    public TimeTableItem(String day, String time, String subject, String teacher) {
        this.day = day;
        this.time = time;
        this.subject = subject;
        this.teacher = teacher;
    }

    public String getDay() {
        return day;
    }

    @Override
    public String toString() {
        return time + "\n" + subject + "\n" + teacher;
    }
}
