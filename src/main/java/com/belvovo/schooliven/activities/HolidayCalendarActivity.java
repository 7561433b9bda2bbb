/*
 * Reuses CalActivity's calendar screen unchanged, under a name of its own.
 */
package com.belvovo.schooliven.activities;

import com.belvovo.schooliven.calendar.CalActivity;

public class HolidayCalendarActivity extends CalActivity {
}
