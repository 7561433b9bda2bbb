/*
 * Converts between nullable epoch-millisecond Long values and Date for Room, and passes null
 * through unchanged in both directions.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateTypeConverter {
    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
}
