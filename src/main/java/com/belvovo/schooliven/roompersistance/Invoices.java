/*
 * Row class for invoicestb: six text fields with the invoicee name as primary key. It is built
 * either through the six-argument constructor or through the empty constructor plus setters or
 * field writes. Every value, dates and fee amount included, is kept as a String, so no parsing or
 * arithmetic happens here.
 */
package com.belvovo.schooliven.roompersistance;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "invoicestb")
public class Invoices {
    /**
     * This is the primary key and a NOT NULL column: a second invoice with the same name collides
     * with the first, and null cannot be stored.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "invoiceeName")
    public String invoiceeName;
    @ColumnInfo(name = "invoiceCategory")
    public String invoiceCategory;
    @ColumnInfo(name = "invoiceDescription")
    public String invoiceDescription;
    @ColumnInfo(name = "issuedDate")
    public String issuedDate;
    @ColumnInfo(name = "dueDate")
    public String dueDate;
    /**
     * Kept as text, so amounts compare and sort as strings rather than numbers.
     */
    @ColumnInfo(name = "invoiceFeeAmount")
    public String invoiceFeeAmount;

    @Ignore
    public Invoices(String invoiceeName, String invoiceCategory, String invoiceDescription, String issuedDate,
                    String dueDate, String invoiceFeeAmount) {
        this.invoiceeName = invoiceeName;
        this.invoiceCategory = invoiceCategory;
        this.invoiceDescription = invoiceDescription;
        this.issuedDate = issuedDate;
        this.dueDate = dueDate;
        this.invoiceFeeAmount = invoiceFeeAmount;
    }

    public Invoices() {
    }

    public String getInvoiceeName() {
        return invoiceeName;
    }

    public void setInvoiceeName(String invoiceeName) {
        this.invoiceeName = invoiceeName;
    }

    public String getInvoiceCategory() {
        return invoiceCategory;
    }

    public void setInvoiceCategory(String invoiceCategory) {
        this.invoiceCategory = invoiceCategory;
    }

    public String getInvoiceDescription() {
        return invoiceDescription;
    }

    public void setInvoiceDescription(String invoiceDescription) {
        this.invoiceDescription = invoiceDescription;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getInvoiceFeeAmount() {
        return invoiceFeeAmount;
    }

    public void setInvoiceFeeAmount(String invoiceFeeAmount) {
        this.invoiceFeeAmount = invoiceFeeAmount;
    }
}
