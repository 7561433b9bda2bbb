/*
 * Stores and loads whole strings as UTF-8 files. The interface methods resolve a name in the app's
 * files folder and pass the file to the static write and read, which TempDataStorageImpl also uses
 * for its cache files. I/O failures are logged and returned as false or null.
 */
package com.belvovo.schooliven.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class DataStoreImpl implements DataStore {

    private static final String TAG = "DataStoreImpl";

    @Override
    public boolean writeDataToInternalStorage(String fileName, String data, Context context) {
        return write(new File(context.getFilesDir(), fileName), data);
    }

    @Override
    public String readDataFromInternalStorage(String fileName, Context context) {
        return read(new File(context.getFilesDir(), fileName));
    }

    static boolean write(File file, String data) {
        // Opening the stream empties an existing file, so each write replaces what was stored
        // before.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + file + ": " + e.getMessage());
            return false;
        }
    }

    static String read(File file) {
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int length = 0;
            while (length < data.length) {
                // A read may return fewer bytes than asked, so reading resumes at the offset
                // reached until the buffer, sized from the file length, is full.
                length += in.read(data, length, data.length - length);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "read " + file + ": " + e.getMessage());
            return null;
        }
    }
}
