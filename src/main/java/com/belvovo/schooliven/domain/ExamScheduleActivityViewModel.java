/*
 * Exposes exam-schedule notices from the in-memory AppDatabase as LiveData. createDb must run
 * first in the constructor, because the final examSchedule field is read from mDb's notices DAO.
 */
package com.belvovo.schooliven.domain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Notices;

import java.util.List;

public class ExamScheduleActivityViewModel extends AndroidViewModel {

    private AppDatabase mDb;

    public final LiveData<List<Notices>> examSchedule;

    public ExamScheduleActivityViewModel(Application application){
        super(application);

        createDb();

        examSchedule = mDb.noticesModel().findAllExamSchedule();
    }
    void createDb(){
        mDb = AppDatabase.getInMemoryDatabase(this.getApplication());
    }
}
