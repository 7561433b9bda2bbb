/*
 * Defines how a backend response string is turned into calendar events, with one method per kind
 * of data and a format selector for the input.
 */
package com.belvovo.schooliven.builder;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.List;

public interface EventBuilderIntf {

    /**
     * Format of the data string; only JSON has a parsing branch in the builders shown.
     */
    enum BuildDataTypes {

        JSON,
        XML
    }

    List<Event> build(String data,BuildDataTypes dataType);
    List<Event> buildFutureEvents(String data,BuildDataTypes dataType);
    List<Event> buildAttendance(String data,BuildDataTypes dataType);
    List<Event> buildHomework(String data,BuildDataTypes dataType);
    List<Event> buildHolidayCalendar(String data,BuildDataTypes dataType);


}
