/*
 * Exposes homework notices from the in-memory AppDatabase as LiveData. The constructor first
 * fetches the database through createDb, then asks the notices DAO for its homework query and
 * keeps the result in a final field that observers read directly.
 */
package com.belvovo.schooliven.domain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.util.Log;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Notices;

import java.util.List;

public class CalendarDataForHomeWorkViewModel extends AndroidViewModel {

    private AppDatabase mDb;
    public final LiveData<List<Notices>> noticesOfHomework;
    public static Context getApplication;

    private void createDb() {
        mDb = AppDatabase.getInMemoryDatabase(this.getApplication());
    }

    public CalendarDataForHomeWorkViewModel(Application application) {
        super(application);

        createDb();

        noticesOfHomework = mDb.noticesModel().findAllHomework();
        Log.d("Constraints", "CalendarDataViewModel: " + noticesOfHomework);
    }

}
