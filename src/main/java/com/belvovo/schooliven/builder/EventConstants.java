/*
 * Holds the JSON keys and date patterns for message-wall and homework entries; EventBuilder.build
 * and HomeworkBuilder read only TITLE, BODY, ID and DATE.
 */
package com.belvovo.schooliven.builder;

public interface EventConstants {


    public static final String EEE_DD_MMM_YYYY_DATE_FORMAT = "EEE, dd-MMM-yyyy";
    public static final String MMM_YYYY_DATE_FORMAT="MMM  yyyy";
    public static final String CURRENT_TIME_IN_MIN_SEC="HH:mm";

    public static final String DD_M_YYYY_HH_MM_SS_A_DATE_FORMAT = "dd-M-yyyy hh:mm:ss a";


    public static final String CATEGORIES = "categories";
    /**
     * The title comes from the "subject" key. The builders add " 08:00:00" to the DATE value,
     * which gives the shape of DATE_WITH_EVENT_TIME_FORMAT.
     */
    public static final String TITLE = "subject";
    public static final String ID = "gibbonMessengerID";
    public static final String DATE_WITH_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_WITH_EVENT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String GUID = "guid";
    public static final String RENDERED = "rendered";
    public static final String BODY = "body";
    public static final String MODIFIED_DATE = "modified";
    public static final String CONTENT = "content";
    public static final String AUTHOR = "author";
    public static final String PROTECTED = "protected";
    public static final String DATE = "messageWall_date1";

}
