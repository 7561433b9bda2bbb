/*
 * Exposes route entries, which are stored as notices, from the in-memory AppDatabase as LiveData.
 * createDb has to run before the final routes field is read from the notices DAO.
 */
package com.belvovo.schooliven.domain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Notices;

import java.util.List;

public class RoutesActivityViewModel extends AndroidViewModel {

    private AppDatabase mDb;

    public final LiveData<List<Notices>> routes;

    public RoutesActivityViewModel(Application application){
        super(application);

        createDb();

        routes = mDb.noticesModel().findAllRoutes();
    }
    private void createDb(){
        mDb = AppDatabase.getInMemoryDatabase(this.getApplication());
    }
}
