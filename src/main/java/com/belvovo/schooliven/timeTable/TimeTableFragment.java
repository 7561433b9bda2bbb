/*
 * Builds one day's page of the timetable. newInstance packs the full list and a page position into
 * the arguments. onCreateView takes the day name at that position from TimeTableActivity.DAYS and
 * lists only that day's rows.
 */
package com.belvovo.schooliven.timeTable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.activities.TimeTableActivity;

import java.util.ArrayList;

/**
 * One day's page of the timetable: the time, subject and teacher of each of that day's rows.
 */
public class TimeTableFragment extends Fragment {

    public static TimeTableFragment newInstance(ArrayList<TimeTableItem> items, int position) {
        Bundle arguments = new Bundle();
        // Arguments are kept in a Bundle, which is why TimeTableItem has to stay Serializable.
        arguments.putSerializable("items", items);
        arguments.putInt("position", position);
        TimeTableFragment fragment = new TimeTableFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String day = TimeTableActivity.DAYS[getArguments().getInt("position")];
        ArrayList<TimeTableItem> items = (ArrayList<TimeTableItem>) getArguments().getSerializable("items");
        ArrayList<TimeTableItem> dayItems = new ArrayList<>();
        if (items != null) {
            for (TimeTableItem item : items) {
                // Days are compared without case, and a row whose day is null is skipped, since
                // equalsIgnoreCase(null) is false.
                if (day.equalsIgnoreCase(item.getDay())) {
                    dayItems.add(item);
                }
            }
        }
        ListView listView = new ListView(getContext());
        // ArrayAdapter shows each row through its toString, which gives three lines: time, subject
        // and teacher.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.gradient_list, dayItems));
        return listView;
    }
}
