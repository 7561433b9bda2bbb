/*
 * Room entity of the Noticestb table, with one row per message keyed by Message_id. The type
 * column tells the kinds of message apart.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A message of the school: a notice, homework, classwork, exam schedule or route, told by type.
 */
@Entity(tableName = "Noticestb")
public class Notices {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "Message_id")
    public String message_id;

    @ColumnInfo(name = "Subject")
    public String subject;

    @ColumnInfo(name = "Body")
    public String body;

    @ColumnInfo(name = "Date")
    public String date;

    @ColumnInfo(name = "Type")
    public String type;

    public Notices() {
    }

    @Ignore
    public Notices(@NonNull String message_id, String subject, String body, String date, String type) {
        this.message_id = message_id;
        this.subject = subject;
        this.body = body;
        this.date = date;
        this.type = type;
    }
}
