/*
 * Exposes the holiday list from the in-memory AppDatabase as LiveData. The constructor fetches the
 * database through createDb before querying, so the final holidays field is set as soon as the
 * view model exists, and observers read it directly.
 */
package com.belvovo.schooliven.domain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.util.Log;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Holidays;

import java.util.List;

public class CalendarDataForHolidayViewModel extends AndroidViewModel {

    private AppDatabase mDb;
    public final LiveData<List<Holidays>> holidays;
    public static Context getApplication;

    private void createDb() {
        mDb = AppDatabase.getInMemoryDatabase(this.getApplication());
    }

    public CalendarDataForHolidayViewModel(Application application) {
        super(application);
        createDb();
        holidays = mDb.holidaysModel().findAllHoliday();
        Log.d("Constraints", "CalendarDataViewModel: " + holidays);
    }
}
