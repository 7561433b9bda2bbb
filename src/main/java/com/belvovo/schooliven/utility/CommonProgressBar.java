/*
 * Creates, shows and returns a progress dialog with the given message; the singleton holds no
 * state, so one instance serves every caller.
 */
package com.belvovo.schooliven.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows the app's modal progress dialog; the caller dismisses it.
 */
public class CommonProgressBar {

    private static final CommonProgressBar commonProgressBarInstance = new CommonProgressBar();

    public static CommonProgressBar getInstance() {
        return commonProgressBarInstance;
    }

    private CommonProgressBar() {
    }

    public ProgressDialog showProgressBar(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // It is not cancelable, so the back key can't close it; only the caller's dismiss does.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
