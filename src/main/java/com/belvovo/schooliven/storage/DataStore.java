package com.belvovo.schooliven.storage;

import android.content.Context;

/**
 * Keeps a response in the app's internal storage under a name.
 */
public interface DataStore {

    boolean writeDataToInternalStorage(String fileName, String data, Context context);

    /**
     * The stored data, or null when nothing is stored under that name.
     */
    String readDataFromInternalStorage(String fileName, Context context);
}
