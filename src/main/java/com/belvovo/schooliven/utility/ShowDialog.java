/*
 * Builds and shows an alert with a title, a message and an OK button; with no listener given, OK
 * simply closes it.
 */
package com.belvovo.schooliven.utility;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message box with an OK button.
 */
public class ShowDialog {

    public void showDialogBox(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
