package com.belvovo.schooliven.domain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Invoices;

import java.util.List;

/**
 * Exposes all invoices from the in-memory AppDatabase as LiveData.
 */
public class InvoiceActivityViewModel extends AndroidViewModel {
    private AppDatabase mDb2;
    public final LiveData<List<Invoices>> invoices;

    private void createDb(){
        mDb2 = AppDatabase.getInMemoryDatabase(this.getApplication());
        }

    public InvoiceActivityViewModel(Application application) {
        super(application);

        // Sets mDb2 before invoiceModel() is called on it.
        createDb();

        invoices = mDb2.invoiceModel().findAllInvoices();

        Log.d("Constraints", "InvoicesActivityViewModel: " + invoices);
    }
}
