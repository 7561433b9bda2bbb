/*
 * Room entity of the reportTb table, with one row per subject because subject is the primary key.
 * The DAO's insert ignores a second row with the same subject.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One subject's grade, keyed by the subject.
 */
@Entity(tableName = "reportTb")
public class ProgressReport {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "subject")
    public String subject;

    @ColumnInfo(name = "grade")
    public String grade;

    public ProgressReport() {
    }

    @Ignore
    public ProgressReport(@NonNull String subject, String grade) {
        this.subject = subject;
        this.grade = grade;
    }
}
