/*
 * Holds the keys for activity entries read by EventBuilder.buildFutureEvents, which uses TITLE,
 * DESCRIPTION, ID and START_DATE. The "programStart" date gets a time added to match
 * DATE_WITH_TIME_FORMAT.
 */
package com.belvovo.schooliven.builder;

public interface FutureEventConstants {

    public static final String CATEGORIES = "categories";
    public static final String TITLE = "name";
    public static final String ID = "gibbonActivityID";
    public static final String START_DATE = "programStart";
    public static final String END_DATE = "end_date";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_WITH_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DESCRIPTION = "description";
    public static final String MODIFIED_DATE = "modified";
    public static final String AUTHOR = "author";

}
