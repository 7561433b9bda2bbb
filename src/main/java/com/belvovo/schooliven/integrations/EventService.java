/*
 * Fetches the message list for the student whose id is saved in default shared preferences, using
 * a GET that carries the saved auth token as a header, and forwards the raw reply or the Volley
 * error to the EventResult given at construction. AsynchronousDataService turns that reply into
 * its notices table.
 */
package com.belvovo.schooliven.integrations;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvovo.schooliven.utility.Utils;

import java.util.HashMap;
import java.util.Map;

public class EventService {
    private static final String TAG = "EventService";
    private static int URLHitCount;
    private EventResult mResultCallback = null;
    private Context mContext;
    /**
     * Fallback id when none is saved; the URL then ends in "studentID/".
     */
    String studentID = "studentID";

    public EventService(EventResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * Queues the request and returns at once; the reply comes back later through the callback.
     */
    public void getEventsFromAPI() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String studentId = preferences.getString("gibbonPersonID", studentID);

        StringBuilder urlBuilder = new StringBuilder();

        String baseURL = "https://school-erp.example/school/erp/rest/messages/get-messages-by-student/";

        urlBuilder.append(baseURL);
        urlBuilder.append(studentId);
        urlBuilder.append("/");
        // A saved id of 42 yields the base path plus "42/"; the id is appended as stored, without
        // encoding.
        String url = urlBuilder.toString();
        Log.i(TAG, "getHolidaysFromAPI: uRLBuilder: " + urlBuilder);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // With no callback the reply is dropped without being logged.
                        if (mResultCallback != null) {
                            Log.i(TAG, "Notices: " + " onResponse: response " + response);
                            mResultCallback.notifySuccess(Request.Method.GET, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "Some error occurred " + volleyError.getMessage());
                // Errors are forwarded with the same GET request type used for successes.
                if (mResultCallback != null)
                    mResultCallback.notifyError(Request.Method.GET, volleyError);
            }
        }) {
            /**
             * Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Runs when Volley sends the request, so the token is read then; the fallback text
                // is sent if none is saved.
                Map<String, String> headers = new HashMap<>();
                String defaultValue = "No Auth Taken Retrieved :0(";
                String retrievedToken = PreferenceManager.getDefaultSharedPreferences(mContext).getString("authToken", defaultValue);
                Log.i(TAG, "Auth Token retrieved");
                headers.put("authToken", retrievedToken);
                return headers;
            }
        };

        RequestQueue queue = Utils.getRequestQueue(mContext);
        // 10-second initial timeout; retry count and backoff follow Volley's defaults.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        Log.d(TAG, "getHolidaysFromAPI: request = " + stringRequest);
        stringRequest.setRetryPolicy(retryPolicy);
        // No response caching, so each call fetches fresh messages.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);

    }


}
