/*
 * Reuses the RoutesActivity screen, swapping in the exam schedule notices and a title of its own.
 * The title is set after super.onCreate, once the inherited screen has been built.
 */
package com.belvovo.schooliven.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.domain.ExamScheduleActivityViewModel;
import com.belvovo.schooliven.roompersistance.Notices;

import java.util.List;

/**
 * Shows the exam schedule notices the way RoutesActivity shows the routes.
 */
public class ExamScheduleActivity extends RoutesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_exam_schedule);
    }

    @Override
    protected LiveData<List<Notices>> notices() {
        // ViewModelProviders ties the view model to this activity, so the same instance and its
        // examSchedule LiveData survive configuration changes.
        return ViewModelProviders.of(this).get(ExamScheduleActivityViewModel.class).examSchedule;
    }
}
