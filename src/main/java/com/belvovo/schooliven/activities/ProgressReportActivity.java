/*
 * Shows a table of subjects and grades fed by the ViewModel's report LiveData. onCreate shows a
 * progress dialog, adds two header rows, records how many children the table then has, and
 * subscribes. Each list the observer gets clears the rows below the headers and appends one row
 * per entry. An empty list shows a no-data alert instead. The dialog is dismissed when data or an
 * empty list arrives, and again in onDestroy.
 */
package com.belvovo.schooliven.activities;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.domain.ProgressReportActivityViewModel;
import com.belvovo.schooliven.roompersistance.ProgressReport;
import com.belvovo.schooliven.utility.CommonProgressBar;
import com.belvovo.schooliven.utility.ShowDialog;

import java.util.List;

public class ProgressReportActivity extends AppCompatActivity {

    private static String TAG = "ProgressReportActivity";

    private ProgressReportActivityViewModel mViewModel;
    /**
     * One ShowDialog instance serves every empty-list alert.
     */
    ShowDialog showDialog = new ShowDialog();

    /**
     * Holds only the subject view of the row most recently added by addData.
     */
    TextView subjectName;

    /**
     * Holds only the grade view of the row most recently added by addData.
     */
    TextView grade;

    ProgressDialog progressDialog;

    TableLayout tl;
    /**
     * Scratch row shared by addHeaders and addData, each of which overwrites it before use.
     */
    TableRow tr;
    /** How many rows addHeaders put above the data rows. */
    int headerRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_report);

        Toolbar toolbar = findViewById(R.id.toolbar_progress_report);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.title_activity_progress_report);

        tl = findViewById(R.id.maintable);

        // Get the ViewModel.
        mViewModel = ViewModelProviders.of(this).get(ProgressReportActivityViewModel.class);


        // The dialog is dismissed in showReportInUi when the observer fires, or in onDestroy.
        progressDialog = CommonProgressBar.getInstance().showProgressBar(ProgressReportActivity.this, getString(R.string.loading));

        addHeaders();
        // Read after addHeaders, so it counts both header rows plus any children the layout
        // already had; an empty table in the layout gives 2.
        headerRows = tl.getChildCount();

        // Subscribing after headerRows is set lets the first update's removeViews skip exactly the
        // header rows.
        subscribeUiReport();
    }

    protected void subscribeUiReport() {
        // Update the table when the data changes
        mViewModel.report.observe(this, new Observer<List<ProgressReport>>() {
            @Override
            public void onChanged(@NonNull List<ProgressReport> report) {
                showReportInUi(report);
            }
        });
    }

    protected void showReportInUi(@NonNull List<ProgressReport> report) {
        StringBuilder sb = new StringBuilder();
        // Each call replaces the rows below the headers.
        tl.removeViews(headerRows, tl.getChildCount() - headerRows);

        if (report.size() == 0) {
            progressDialog.dismiss();
            showDialog.showDialogBox(this, getString(R.string.alert), getString(R.string.no_data_found));
        } else {

            for (ProgressReport reports : report) {
                sb.append(reports.subject);
                sb.append("\n");
                sb.append(reports.grade);
                sb.append("\n");
				
				
                // sb keeps growing across the loop, so each log line holds every entry seen so
                // far.
                Log.i(TAG, "showReportInUi: all report data" + sb);

                addData(reports.subject, reports.grade);

                // Dismissing a dialog that is no longer shown has no effect, so only the first
                // pass through the loop changes anything.
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before the observer ever fires, when the dialog would still be
        // showing.
        progressDialog.dismiss();
        super.onDestroy();
    }

    public void addData(String subject, String grades) {
        // Data rows are built with the base context, while addHeaders uses the activity.
        tr = new TableRow(getBaseContext());
        tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        subjectName = new TextView(getBaseContext());
        subjectName.setText(subject);
        subjectName.setTextColor(Color.BLACK);
        subjectName.setTextSize(18);
        subjectName.setTypeface(Typeface.DEFAULT);
        subjectName.setPadding(25, 5, 10, 5);
        tr.addView(subjectName);

        grade = new TextView(getBaseContext());
        grade.setText(grades);
        grade.setTextSize(18);
        grade.setTextColor(Color.BLACK);
        grade.setPadding(25, 5, 10, 5);
        grade.setTypeface(Typeface.DEFAULT);
        tr.addView(grade);

        // Appended after the existing rows, so rows appear in the order of the list.
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds two rows: bold subject and grade labels, then a row of two empty cells with the
     * table_shape background and no padding.
     */
    public void addHeaders() {

        tr = new TableRow(this);
        tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView subject = new TextView(this);

        subject.setText(R.string.subjectName);
        subject.setTextColor(Color.BLACK);
        subject.setTextSize(18);
        subject.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        subject.setPadding(25, 5, 10, 0);
        tr.addView(subject);

        TextView gradeHeader = new TextView(this);
        gradeHeader.setText(R.string.grade);
        gradeHeader.setTextSize(18);
        gradeHeader.setTextColor(Color.BLACK);
        gradeHeader.setPadding(25, 5, 10, 0);
        gradeHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(gradeHeader);

        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tr = new TableRow(this);
        tr.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView subjectLabel = new TextView(this);

        subjectLabel.setText("");
        subjectLabel.setTextColor(Color.BLACK);
        subjectLabel.setBackgroundResource(R.drawable.table_shape);
        subjectLabel.setPadding(0, 0, 0, 0);
        subjectLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(subjectLabel);

        TextView gradeLabel = new TextView(this);
        gradeLabel.setText("");
        gradeLabel.setTextColor(Color.BLACK);
        gradeLabel.setBackgroundResource(R.drawable.table_shape);
        gradeLabel.setPadding(0, 0, 0, 0);
        gradeLabel.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(gradeLabel);
        tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

}
