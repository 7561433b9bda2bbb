/*
 * Holds a fixed array of six diary-entry strings; the getter hands out that same array, so a
 * change a caller makes to an element is seen by every later caller.
 */
package com.belvovo.schooliven.data;

public class DummyData {

    String[] DiaryEntries= {

            "Fee Reminder for student",
            "Holiday for festival",
            "Parents Teachers Meeting",
            "Please check diary!",
            "Kindly Submit Exam Fee..",
            "New notes from physics teacher",



    };

    public String[] getDiaryEntries() {
        return DiaryEntries;
    }
}
