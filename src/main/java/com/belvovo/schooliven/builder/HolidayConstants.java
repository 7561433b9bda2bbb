/*
 * Holds the keys for holiday entries read by HolidayCalendarBuilder, which uses NAME, ID and DATE;
 * the DATE value is used as both the event description and its date.
 */
package com.belvovo.schooliven.builder;

public interface HolidayConstants {

    public static final String CATEGORIES = "categories";
    public static final String NAME = "name";
    public static final String ID = "gibbonSchoolYearSpecialDayID";
    public static final String END_DATE = "end_date";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_WITH_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DESCRIPTION = "description";
    public static final String MODIFIED_DATE = "modified";
    public static final String AUTHOR = "author";

    public static final String PERSON_ID = "gibbonPersonID";
    /**
     * The value is expected in the yyyy-MM-dd form of DATE_FORMAT; the builder adds " 08:00:00" to
     * reach DATE_WITH_TIME_FORMAT.
     */
    public static final String DATE = "date";
    public static final String REASON = "reason";
    public static final String COMMENT  = "comment";
    public static final String PRESENT  = "Present";
    public static final String ABSENT  = "Absent";

}
