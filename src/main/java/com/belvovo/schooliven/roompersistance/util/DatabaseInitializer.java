/*
 * Static helpers that wrap one set of values in an entity and insert it through the matching DAO
 * of the given AppDatabase. Each call writes one row on the caller's thread and returns nothing,
 * so callers get no sign of whether the row was stored.
 */
package com.belvovo.schooliven.roompersistance.util;

import com.belvovo.schooliven.roompersistance.AppDatabase;
import com.belvovo.schooliven.roompersistance.Holidays;
import com.belvovo.schooliven.roompersistance.Invoices;
import com.belvovo.schooliven.roompersistance.Notices;
import com.belvovo.schooliven.roompersistance.ProgressReport;

/**
 * Stores the rows the background sync reads from the school's server.
 */
public class DatabaseInitializer {

    public static void addNotice(AppDatabase db, String messageId, String subject, String body, String date, String type) {
        db.noticesModel().insertNotices(new Notices(messageId, subject, body, date, type));
    }

    public static void addHoliday(AppDatabase db, String id, String name, String date) {
        db.holidaysModel().insertHolidays(new Holidays(id, name, date));
    }

    public static void populateWithInvoicesData(AppDatabase db, String name, String category, String description,
                                                String issueDate, String dueDate, String amount) {
        db.invoiceModel().insertInvoices(new Invoices(name, category, description, issueDate, dueDate, amount));
    }

    public static void populateWithProgressReportData(AppDatabase db, String subject, String grade) {
        // The report insert ignores a subject that is already stored, so a newer grade for that
        // subject is not written through this helper.
        db.reportModel().insertReport(new ProgressReport(subject, grade));
    }
}
