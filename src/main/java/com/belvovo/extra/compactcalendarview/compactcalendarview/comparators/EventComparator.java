/*
 * Orders events by their time in milliseconds, earliest first.
 */
package com.belvovo.extra.compactcalendarview.compactcalendarview.comparators;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares two events according to their timeInMillis attribute
 */
public class EventComparator implements Comparator<Event>, Serializable {
  
  @Override
  public int compare(Event event1, Event event2) {
    // Compares the longs directly and does not subtract, so there is no int overflow; equal times
    // give 0.
    return (event1.getTimeInMillis() < event2.getTimeInMillis() ? -1 :
        (event1.getTimeInMillis() == event2.getTimeInMillis() ? 0 : 1));
  }

}
