/*
 * Names the JSON keys, attendance status values and date patterns the builders read;
 * AttendanceBuilder compares the type field against PRESENT and ABSENT with case-sensitive equals
 * to choose an event colour.
 */
package com.belvovo.schooliven.builder;

public interface AttendanceConstants {
    String AUTHOR = "author";
    String DESCRIPTION = "description";
    String MODIFIED_DATE = "modified";
    String CATEGORIES = "categories";
    String DATE_FORMAT = "yyyy-MM-dd";
    String DATE = "date";
    String DATE_WITH_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    String TYPE = "type";
    String ABSENT = "Absent";
    String COMMENT = "comment";
    String REASON = "reason";
    String PERSON_ID = "gibbonPersonID";
    String PRESENT = "Present";
    String CLASS = "class";
    String TIME_START = "timeStart";
    String TIME_END = "timeEnd";
    String END_DATE = "end_date";
    String PERIOD="period";
    String DAY="Day";
}
