package com.belvovo.schooliven.storage;

import android.content.Context;

/**
 * Keeps a response in a file of a folder in the app's cache.
 */
public interface TempDataStorage {

    boolean writeDataToTempFile(String fileName, String folderName, String data, Context context);

    /**
     * The stored data, or null when the file is not there.
     */
    String readDataFromTempFile(String fileName, String folderName, Context context);
}
