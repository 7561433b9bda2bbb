/*
 * Flattens the invoices into label and value rows and hands them to the table that
 * ProgressReportActivity draws. subscribeUiReport observes the invoices LiveData of the view
 * model. Each change rebuilds the whole row list and passes it to showReportInUi, and the empty
 * addHeaders keeps the column header row out.
 */
package com.belvovo.schooliven.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.domain.InvoiceActivityViewModel;
import com.belvovo.schooliven.roompersistance.Invoices;
import com.belvovo.schooliven.roompersistance.ProgressReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each invoice as rows of the table ProgressReportActivity draws, one row a field.
 */
public class InvoicesActivity extends ProgressReportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_invoices);
    }

    /**
     * Left empty so no header row is added; the labels sit in the first cell of each row instead.
     */
    @Override
    public void addHeaders() {
    }

    @Override
    protected void subscribeUiReport() {
        ViewModelProviders.of(this).get(InvoiceActivityViewModel.class).invoices.observe(this, new Observer<List<Invoices>>() {
            @Override
            public void onChanged(@NonNull List<Invoices> invoices) {
                // Each invoice yields six rows in a fixed order, from name to amount. Two invoices
                // give twelve rows, and an empty list passes zero rows on.
                List<ProgressReport> rows = new ArrayList<>();
                for (Invoices invoice : invoices) {
                    // ProgressReport serves as a plain pair here: the label goes in subject and
                    // the invoice's value goes in grade.
                    rows.add(new ProgressReport(getString(R.string.invoice_name), invoice.invoiceeName));
                    rows.add(new ProgressReport(getString(R.string.invoice_category), invoice.invoiceCategory));
                    rows.add(new ProgressReport(getString(R.string.invoice_description), invoice.invoiceDescription));
                    rows.add(new ProgressReport(getString(R.string.invoice_issued), invoice.issuedDate));
                    rows.add(new ProgressReport(getString(R.string.invoice_due), invoice.dueDate));
                    rows.add(new ProgressReport(getString(R.string.invoice_amount), invoice.invoiceFeeAmount));
                }
                showReportInUi(rows);
            }
        });
    }
}
