/*
 * A Fragment that shows a month calendar with event markers and, below it, a list of the events on
 * the tapped day. onCreateView builds the views and calls passEventsToCalendar with the host
 * activity's simple class name, which picks the data source. That source is a LiveData observer on
 * one of three view models (notices, holidays, homework), or attendance JSON read from internal
 * storage. Each observer replaces every calendar event whenever it receives a non-null list.
 * Tapping a day fills the list and records dateSelected; tapping a list row looks up the same
 * day's events again and opens PostActivity for the event at that position.
 */
package com.belvovo.schooliven.calendar;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.activities.PostActivity;
import com.belvovo.schooliven.builder.AttendanceBuilder;
import com.belvovo.schooliven.builder.CalendarDataBuilder;
import com.belvovo.schooliven.builder.CalendarHolidayDataBuilder;
import com.belvovo.schooliven.builder.EventBuilderIntf;
import com.belvovo.schooliven.domain.CalendarDataForHolidayViewModel;
import com.belvovo.schooliven.domain.CalendarDataForHomeWorkViewModel;
import com.belvovo.schooliven.domain.CalendarDataViewModel;
import com.belvovo.schooliven.domain.SchoolEvent;
import com.belvovo.schooliven.roompersistance.Holidays;
import com.belvovo.schooliven.roompersistance.Notices;
import com.belvovo.schooliven.storage.DataStore;
import com.belvovo.schooliven.storage.DataStoreImpl;
import com.belvovo.schooliven.utility.CalendarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompactCalendarTab extends Fragment {

    /**
     * Log tag shared by every log call in this fragment.
     */
    private static final String TAG = "CompactCalendarTab";
    private ActionBar toolbar;
    private CompactCalendarView compactCalendarView;

    private CalendarDataViewModel calendarDataViewModel;
    private CalendarDataForHolidayViewModel calendarDataForHolidayViewModel;
    private CalendarDataForHomeWorkViewModel calendarDataForHomeWorkViewModel;

    /**
     * Used only by logEventsByMonth, which overwrites its time on every call.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());

    /**
     * Formats dates for log output only, with a 12-hour clock and AM/PM marker.
     */
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
    /**
     * Toolbar title pattern: abbreviated month name, two spaces, then the four-digit year.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM  yyyy", Locale.getDefault());
    /**
     * yyyy-MM-dd text handed to CalendarUtil, which parses it back into a Date or derives the
     * month's last day from it.
     */
    private SimpleDateFormat dateFormatForDisplayedMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Starts false because the calendar is visible at first, so the first button click hides it;
     * it flips only when a click actually starts a transition.
     */
    private boolean shouldShow = false;
    Button showCalendarWithAnimationBut;

    private List eventList = null;
    private List futureEventList = null;
    /**
     * Filled only in the AttendanceActivity branch of passEventsToCalendar, from the stored
     * attendance JSON.
     */
    private List attendanceList = null;
    private List holidaysList = null;
    private List homeworkList = null;

    Date currentDateObject;
    /**
     * Compared with afterDateObject in the CalActivity branch to decide whether notices are
     * observed at all.
     */
    Date initialDateObject;
    Date afterDateObject;
    private static List<Event> schoolEvents;

    /**
     * Set by onDayClick and read by the list's item click handler, so both look up the same day's
     * events.
     */
    private Date dateSelected;
    static StringBuilder eventFromDb = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_tab, container, false);

        // Backing list shared with the adapter below; onDayClick rewrites it in place and then
        // notifies the adapter, so the list object itself must never be replaced.
        final List mutableBookings = new ArrayList();

        final ListView listView = view.findViewById(R.id.bookings_listview);

        showCalendarWithAnimationBut = view.findViewById(R.id.show_with_animation_calendar);
        showCalendarWithAnimationBut.setBackgroundResource(R.drawable.buttoncollapse);

        final ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.gradient_list, mutableBookings);
        listView.setAdapter(adapter);

        compactCalendarView = view.findViewById(R.id.compactcalendar_view);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        // Use Sunday as first as day of the week
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        // Fallback when the fragment is not attached; this name matches no branch in
        // passEventsToCalendar, so no events are loaded.
        String activityName = "WhoAmI?";
        if(isAdded()){
             activityName = getActivity().getClass().getSimpleName();
        }
        Log.d(TAG, "onCreateView: activityName: "+activityName);

        // Must run after compactCalendarView is assigned, since passEventsToCalendar reads the
        // calendar's first displayed month.
        passEventsToCalendar(activityName);

        // refresh
        compactCalendarView.invalidate();

        // Writes debug logs only and leaves the calendar unchanged.
        logEventsByMonth(compactCalendarView);

        // set title on calendar scroll
        toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        toolbar.setTitle(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                dateSelected = dateClicked;
                // The title follows the clicked day's month, so clicking a trailing day of another
                // month shows that month.
                toolbar.setTitle(dateFormatForMonth.format(dateClicked));

                // The list rows are built from this same call, so row positions line up with
                // indices in this list.
                List<Event> events = compactCalendarView.getEvents(dateClicked);
                Log.d(TAG, "inside onclick " + dateFormatForDisplaying.format(dateClicked));
                if (events != null) {
                    Log.d(TAG, events.toString());
                    // Cleared only when events is non-null; otherwise the previous day's rows stay
                    // visible.
                    mutableBookings.clear();
                    for (Event event : events) {
                        // The cast requires every event's data to be a String, otherwise a
                        // ClassCastException is thrown.
                        mutableBookings.add((String) event.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                toolbar.setTitle(dateFormatForMonth.format(firstDayOfNewMonth));

                // Works out the first and last day of the newly shown month for logging only;
                // nothing is reloaded on scroll.
                String afterDate = dateFormatForDisplayedMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
                String beforeDate = CalendarUtil.getInstance().getLastDayDate(afterDate);
               Log.i(TAG, "onMonthScroll: afterDate: "+afterDate);
               Log.i(TAG, "onMonthScroll: beforeDate: "+beforeDate);

            }
        });

        compactCalendarView.shouldDrawIndicatorsBelowSelectedDays(true);

        // The animated toggle is attached to the button; getCalendarShowLis, the instant variant,
        // is not used here.
        View.OnClickListener calendarShowLis = getCalendarExposeLis();
        showCalendarWithAnimationBut.setOnClickListener(calendarShowLis);

        compactCalendarView.setAnimationListener(new CompactCalendarView.CompactCalendarAnimationListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
            }
        });

        // Copied into a final local so the anonymous listener below can capture it.
        final String finalActivityName = activityName;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView < ? > parent, View view, int position,long id) {

                // The events are fetched again for dateSelected and indexed by the clicked row
                // position, which matches because the rows were filled from this same call in
                // onDayClick.
                List<Event> events = compactCalendarView.getEvents(dateSelected);
                // The cast requires calendar events to be SchoolEvent instances, as built by the
                // builders used in this fragment.
                SchoolEvent e = (SchoolEvent) events.get(position);

                String postId = e.getId();
                Log.d(TAG, "postId: " + postId);

                Intent intent = new Intent(getActivity().getApplicationContext(), PostActivity.class);
                // Concatenating with "" turns a null value into the text "null" rather than
                // passing a null extra.
                intent.putExtra("gibbonMessengerID", "" + postId);
                intent.putExtra("subject", "" + e.getData());
                intent.putExtra("body", "" + e.getContent());
                intent.putExtra("unique intent id","From CalendarActivity");
                intent.putExtra("activityName",finalActivityName);
                Log.d(TAG, "content from calendar: "+e.getContent());
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Subscribes with the fragment as lifecycle owner, so updates stop when the fragment is
     * destroyed; a null list leaves the current events in place.
     */
    private void subscribeUiNotices() {

        calendarDataViewModel.notices.observe(this, new Observer<List<Notices>>() {
            @Override
            public void onChanged(@Nullable List<Notices> notices) {
                if (notices != null) {

                    // Clearing first means each emission replaces the whole set rather than adding
                    // duplicates on top of the previous load.
                    compactCalendarView.removeAllEvents();
                    CalendarDataBuilder builder =new CalendarDataBuilder();
                    List<Event> events = builder.buildCalendarData(notices);
                    if (events != null) {
                        compactCalendarView.addEvents(events);


                    } else {
                        Log.w(TAG, "addEvents: events are null : " + events);
                    }

                } else {
                    Log.i(TAG, "onChanged: Sorry no notices from DB");
                }
            }
        });
    }

    /**
     * Same replace-all pattern as subscribeUiNotices, fed by the homework view model's notice
     * list.
     */
    private void subscribeUiNoticesHomework() {

        calendarDataForHomeWorkViewModel.noticesOfHomework.observe(this, new Observer<List<Notices>>() {
            @Override
            public void onChanged(@Nullable List<Notices> noticesOfHomework) {
                if (noticesOfHomework != null) {

                    compactCalendarView.removeAllEvents();
                    CalendarDataBuilder builder =new CalendarDataBuilder();
                    List<Event> events = builder.buildCalendarData(noticesOfHomework);
                    if (events != null) {
                        compactCalendarView.addEvents(events);

                    } else {
                        Log.w(TAG, "addEvent: homework are null : " + events);
                    }

                } else {
                    Log.i(TAG, "onChanged: Sorry no homework from DB");
                }
            }
        });
    }

    /**
     * Same replace-all pattern, but holidays are converted by CalendarHolidayDataBuilder instead
     * of CalendarDataBuilder.
     */
    private void subscribeUiHoliday() {

        calendarDataForHolidayViewModel.holidays.observe(this, new Observer<List<Holidays>>() {
            @Override
            public void onChanged(@Nullable List<Holidays> holidays) {
                if (holidays != null) {

                    compactCalendarView.removeAllEvents();
                    CalendarHolidayDataBuilder builder =new CalendarHolidayDataBuilder();
                    List<Event> events = builder.buildCalendarHolidayData(holidays);
                    if (events != null) {
                        compactCalendarView.addEvents(events);

                    } else {
                        Log.w(TAG, "addEvents: holiday are null : " + events);
                    }

                } else {
                    Log.i(TAG, "onChanged: Sorry no holiday from DB");
                }
            }
        });
    }

    /**
     * Instant show/hide toggle with no animation and no button icon change.
     */
    @NonNull
    private View.OnClickListener getCalendarShowLis() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ignoring clicks during an animation keeps shouldShow in step with the calendar's
                // real state.
                if (!compactCalendarView.isAnimating()) {
                    if (shouldShow) {
                        compactCalendarView.showCalendar();
                    } else {
                        compactCalendarView.hideCalendar();
                    }
                    shouldShow = !shouldShow;
                }

            }
        };
    }

    /**
     * Only logs the host activity's name; no data loading happens here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String activityClassName="WhoAmI?";
        if(isAdded()){
            activityClassName = getActivity().getClass().getSimpleName();
        }
        Log.d(TAG, "onActivityCreated: activityName: "+activityClassName);

    }

    /**
     * Animated toggle used by the button. It sets the collapse icon when the calendar is being
     * shown and the expand icon when it is being hidden.
     */
    @NonNull
    private View.OnClickListener getCalendarExposeLis() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (!compactCalendarView.isAnimating()) {
                    if (shouldShow) {
                        showCalendarWithAnimationBut.setBackgroundResource(R.drawable.buttoncollapse);
                        compactCalendarView.showCalendarWithAnimation();
                    } else {
                        showCalendarWithAnimationBut.setBackgroundResource(R.drawable.buttonexpand);
                        compactCalendarView.hideCalendarWithAnimation();
                    }
                    shouldShow = !shouldShow;
                }

            }
        };
    }

    /**
     * Opens the calendar with an animation once the root layout has been measured. The listener
     * removes itself on the first layout pass, so it runs once; below Jelly Bean the older remove
     * method is used because the newer one is not available there.
     */
    private void openCalendarOnCreate(View view) {
        final RelativeLayout rootView = view.findViewById(R.id.main_content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                compactCalendarView.showCalendarWithAnimation();
            }
        });
    }

    /**
     * Chooses a data source by host activity name. Only the four names checked below load
     * anything; any other name leaves the calendar empty.
     */
    public void passEventsToCalendar(String activityName) {

        try {
            // The first day of the month currently shown, as yyyy-MM-dd, becomes the lower bound
            // for the CalActivity check.
            String afterDate = dateFormatForDisplayedMonth.format(compactCalendarView.getFirstDayOfCurrentMonth());
            Log.d(TAG, "passEventsToCalendar: afterDate = " + afterDate);
            try {
                // If parsing throws, both date fields keep their earlier values, which are null on
                // the first call; the CalActivity branch then throws a NullPointerException that
                // the outer catch logs.
                initialDateObject = CalendarUtil.getInstance().getEndDate();
                Log.i(TAG, "passEventsToCalendar: initiaDate : " + initialDateObject);
                afterDateObject = CalendarUtil.getInstance().getDateObject(afterDate);
            } catch (ParseException e) {
                Log.e(TAG, "passEventsToCalendar: ParseException" + e.getMessage());
            }
            AttendanceBuilder attendanceBuilder = AttendanceBuilder.getInstance();

            DataStore store = new DataStoreImpl();

            // Notices are observed only when the end date from CalendarUtil falls strictly before
            // the first day of the shown month; otherwise no observer is registered.
            if(activityName.equals("CalActivity")){
                if (initialDateObject.before(afterDateObject)) {
                    // Scoped to this fragment, so the same view model instance is returned again
                    // after a configuration change.
                    calendarDataViewModel = ViewModelProviders.of(this).get(CalendarDataViewModel.class);

                    Log.d(TAG, "onCreate: "+ calendarDataViewModel);
                    subscribeUiNotices();}
            }
            else if (activityName.equals("HolidayCalendarActivity")) {
                calendarDataForHolidayViewModel = ViewModelProviders.of(this).get(CalendarDataForHolidayViewModel.class);
                Log.d(TAG, "onCreate: "+ calendarDataForHolidayViewModel);
                subscribeUiHoliday();
        }

            else if (activityName.equals("AttendanceActivity")) {
                // Reads the stored attendance synchronously on the calling thread; a null result
                // means nothing was stored, and the calendar keeps whatever events it already has.
                String jsonDataForAttendance = store.readDataFromInternalStorage("Attendance", getActivity().getApplicationContext());
                Log.i(TAG, "passEventsToCalendar: jsonDataForAttendance " + jsonDataForAttendance);
                if (jsonDataForAttendance != null) {
                    compactCalendarView.removeAllEvents();
                    Log.d(TAG, "notifySuccess:jsonDataForAttendance " + jsonDataForAttendance);
                    attendanceList = attendanceBuilder.buildAttendance(jsonDataForAttendance, EventBuilderIntf.BuildDataTypes.JSON);

                    if (attendanceList != null) {
                        // Attendance days use the large unfilled indicator instead of the default
                        // dot.
                        compactCalendarView.setEventIndicatorStyle(CompactCalendarView.NO_FILL_LARGE_INDICATOR);
                        compactCalendarView.addEvents(attendanceList);
                    } else {
                        Log.w(TAG, "addEvents: events are null : " + attendanceList);
                    }

                }

            }
            else if (activityName.equals("HomeWorkActivity")) {
                calendarDataForHomeWorkViewModel = ViewModelProviders.of(this).get(CalendarDataForHomeWorkViewModel.class);

                Log.d(TAG, "onCreate: "+ calendarDataForHomeWorkViewModel);
                subscribeUiNoticesHomework();
            }
            }catch (NullPointerException e){
            // Null values anywhere in this method, such as a missing date or a detached activity,
            // are only logged, so the calendar just stays without events.
            Log.e(TAG, "passEventsToCalendar: NullPointerException "+e.getMessage());
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // Resets the title to the displayed month, overriding any title set from a clicked day
        // before the fragment paused.
        toolbar.setTitle(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
    }


    /**
     * Log all events of the current month,
     * as well as all events of August according to the compactCalendarView
     */
    private void logEventsByMonth(CompactCalendarView compactCalendarView) {
        // Points currentCalender at the first of August in the current year, keeping today's time
        // of day. The first log lists the events of the month containing today; the second queries
        // August through currentCalender.
        currentCalender.setTime(new Date());
        currentCalender.set(Calendar.DAY_OF_MONTH, 1);
        currentCalender.set(Calendar.MONTH, Calendar.AUGUST);
        List<String> dates = new ArrayList<>();
        for (Event e : compactCalendarView.getEventsForMonth(new Date())) {
            dates.add(dateFormatForDisplaying.format(e.getTimeInMillis()));
        }
        Log.d(TAG, "Events for Aug with simple date formatter: " + dates);
        Log.d(TAG, "Events for Aug month using default local and timezone: " + compactCalendarView.getEventsForMonth(currentCalender.getTime()));

    }


}
