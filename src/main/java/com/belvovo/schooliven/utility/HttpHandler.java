package com.belvovo.schooliven.utility;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A plain GET on the calling thread, with the stored authToken header as the Volley services send
 * it.
 */
public class HttpHandler {

    private static final String TAG = "HttpHandler";

    /**
     * The response body, or null when the request fails or the status is not 200.
     */
    public String makeServiceCall(String reqUrl, Context context, String tag) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("authToken", PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("authToken", "No Auth Taken Retrieved :0("));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, tag + ": status " + connection.getResponseCode() + " for " + reqUrl);
                return null;
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (IOException e) {
            Log.e(TAG, tag + ": " + e.getMessage());
            return null;
        }
    }
}
