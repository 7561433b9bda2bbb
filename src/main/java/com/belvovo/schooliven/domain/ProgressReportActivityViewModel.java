/*
 * Exposes every stored progress report from the in-memory AppDatabase as LiveData. The constructor
 * queries the report DAO once and keeps the result in a final field that observers read.
 */
package com.belvovo.schooliven.domain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.ProgressReport;

import java.util.List;

public class ProgressReportActivityViewModel extends AndroidViewModel {

    private AppDatabase mDb;
    public final LiveData<List<ProgressReport>> report;

    private void createDb(){
        mDb = AppDatabase.getInMemoryDatabase(this.getApplication());
    }
    public ProgressReportActivityViewModel(Application application) {
        super(application);

        // mDb has to exist before reportModel() is called.
        createDb();

        report = mDb.reportModel().findAllReport();

    }
}
