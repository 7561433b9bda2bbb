/*
 * Exposes every stored invoice from the in-memory AppDatabase as LiveData. The constructor sets
 * the database, then queries the invoice DAO once and keeps the resulting LiveData in a final
 * field, so later database changes reach observers through it.
 */
package com.belvovo.schooliven.domain;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Invoices;

import java.util.List;

public class InvoiceActivityViewModel extends AndroidViewModel {
    private AppDatabase mDb;
    public final LiveData<List<Invoices>> invoices;

    private void createDb(){
        mDb = AppDatabase.getInMemoryDatabase(this.getApplication());
        }

    public InvoiceActivityViewModel(Application application) {
        super(application);

        // Sets mDb before invoiceModel() is called on it.
        createDb();

        invoices = mDb.invoiceModel().findAllInvoices();

        Log.d("Constraints", "InvoicesActivityViewModel: " + invoices);
    }
}
