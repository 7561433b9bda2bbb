/*
 * Declares the conversion of stored holidays into calendar events; CalendarHolidayDataBuilder
 * returns null for a null list.
 */
package com.belvovo.schooliven.builder;

import com.github.sundeepk.compactcalendarview.domain.Event;
import com.belvovo.schooliven.roompersistance.Holidays;

import java.util.List;

public interface CalendarHolidayDataBuilderIntf {

    List<Event> buildCalendarHolidayData(List<Holidays> holidays);
}
