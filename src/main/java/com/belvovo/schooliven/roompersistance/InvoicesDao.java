/*
 * Declares the invoicestb operations: an insert that keeps existing rows when keys clash, an
 * update matched by key, a delete-all, and an observable list of every invoice.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface InvoicesDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public void insertInvoices(Invoices... invoices);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void updateInvoices(Invoices... invoices);

    @Query("DELETE FROM invoicestb")
    void deleteAll();

    /**
     * There is no ORDER BY, so the list arrives in whatever order SQLite returns the rows.
     */
    @Query("SELECT * FROM invoicestb")
    LiveData<List<Invoices>> findAllInvoices();
}
