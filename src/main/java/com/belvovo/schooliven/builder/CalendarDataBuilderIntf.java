/*
 * Declares the conversion of stored notices into calendar events; CalendarDataBuilder returns null
 * for a null list.
 */
package com.belvovo.schooliven.builder;

import com.github.sundeepk.compactcalendarview.domain.Event;
import com.belvovo.schooliven.roompersistance.Notices;

import java.util.List;

public interface CalendarDataBuilderIntf {

    List<Event> buildCalendarData(List<Notices> notices);
}
