/*
 * Row class for Holidaystb with a String key plus name and date text. It is filled either by the
 * three-argument constructor or by the empty constructor followed by direct field writes, which is
 * how rows read back from the table are built.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;
import android.util.Log;

@Entity(tableName = "Holidaystb")
public class Holidays {
    /**
     * The primary key must be non-null, because its column is NOT NULL.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "GibbonSchoolYearSpecialDayID")
    public String gibbonSchoolYearSpecialDayID;

    @ColumnInfo(name = "Name")
    public String name;

    /**
     * Stored and read as plain TEXT, so sorting by this column compares strings.
     */
    @ColumnInfo(name = "Date")
    @TypeConverters(DateTypeConverter.class)
    public String date;

    @Ignore
    public Holidays(@NonNull String gibbonSchoolYearSpecialDayID, String name, String date) {
        this.gibbonSchoolYearSpecialDayID = gibbonSchoolYearSpecialDayID;
        this.name = name;
        this.date = date;
        Log.i("Tab2", "Notices: "+date + name + gibbonSchoolYearSpecialDayID );
    }
    public Holidays() {
    }
    public String getGibbonSchoolYearSpecialDayID() {
        return gibbonSchoolYearSpecialDayID;
    }
    public void setGibbonSchoolYearSpecialDayID(String gibbonSchoolYearSpecialDayID) {
        this.gibbonSchoolYearSpecialDayID = gibbonSchoolYearSpecialDayID;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
}
