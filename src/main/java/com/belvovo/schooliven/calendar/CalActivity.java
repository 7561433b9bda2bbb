package com.belvovo.schooliven.calendar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.belvovo.schooliven.R;

/**
 * Hosts CompactCalendarTab, which picks its events by this screen's class name: the notices here,
 * and attendance, homework and holidays in the subclasses of the same name.
 */
public class CalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal);
        Toolbar toolbar = findViewById(R.id.cal_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.cal_container, new CompactCalendarTab()).commit();
        }
    }
}
