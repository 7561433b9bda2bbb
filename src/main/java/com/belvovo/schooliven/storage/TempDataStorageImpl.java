/*
 * Keeps strings as files in a named folder under the app's cache, using DataStoreImpl's static
 * write and read.
 */
package com.belvovo.schooliven.storage;

import android.content.Context;

import java.io.File;

public class TempDataStorageImpl implements TempDataStorage {

    @Override
    public boolean writeDataToTempFile(String fileName, String folderName, String data, Context context) {
        File folder = new File(context.getCacheDir(), folderName);
        // The result is ignored: if the folder can't be made, opening the file fails and write
        // returns false.
        folder.mkdirs();
        return DataStoreImpl.write(new File(folder, fileName), data);
    }

    @Override
    public String readDataFromTempFile(String fileName, String folderName, Context context) {
        return DataStoreImpl.read(new File(new File(context.getCacheDir(), folderName), fileName));
    }
}
