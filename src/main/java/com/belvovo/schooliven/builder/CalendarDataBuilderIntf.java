/*
 * Declares the conversion of stored notices into calendar events; CalendarDataBuilder returns null
 * for a null list.
 */
package com.belvovo.schooliven.builder;

import com.belvovo.extra.compactcalendarview.compactcalendarview.domain.Event;
import com.belvovo.schooliven.roompersistance.Notices;

import java.util.List;

public interface CalendarDataBuilderIntf {

    List<Event> buildCalendarData(List<Notices> notices);
}
