/*
 * Exposes message notices from the in-memory AppDatabase as LiveData. The constructor fetches the
 * database through createDb first, then calls findAllMessage on the notices DAO and stores the
 * result in the final notices field for observers.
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

public class CalendarDataViewModel extends AndroidViewModel{

    private AppDatabase mDb;
    public final LiveData<List<Notices>> notices;
    public static Context getApplication;

    private void createDb() {
        mDb = AppDatabase.getInMemoryDatabase(this.getApplication());
    }
    public CalendarDataViewModel(Application application) {
        super(application);

        createDb();

        notices = mDb.noticesModel().findAllMessage();
        Log.d("Constraints", "CalendarDataViewModel: " + notices);
    }
}
