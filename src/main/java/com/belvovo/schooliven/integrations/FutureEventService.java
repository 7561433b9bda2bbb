/*
 * Requests the activities list from a fixed REST endpoint with a GET carrying the saved auth token
 * as a header, and passes the raw reply, or the Volley error, to the EventResult given at
 * construction. Unlike the attendance and message services it puts no student id in the URL, so
 * the URL is the same for every caller.
 */
package com.belvovo.schooliven.integrations;

import android.content.Context;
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

public class FutureEventService {

    private static final String TAG = "FutureEventService";
    private Context mContext;
    private EventResult mResultCallbackFuture = null;

    public FutureEventService(EventResult resultCallback, Context context) {
        this.mResultCallbackFuture = resultCallback;
        this.mContext = context;
    }

    /**
     * Builds and queues the request, then returns; the reply reaches the callback later.
     */
    public void getFutureEventsFromAPI() {
        String baseURL = "https://school-erp.example/school/erp/rest/activities/get-activities/";
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseURL);
        // The builder holds only the base path, so the URL is that path unchanged.
        String url = urlBuilder.toString();
        Log.i(TAG, "Future events F_URLbuild  " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d(TAG, "onResponse: response s = " + response);
                        // A null callback leaves the reply only logged.
                        if (mResultCallbackFuture != null)
                            mResultCallbackFuture.notifySuccess(Request.Method.GET, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.e(TAG, "Some error occurred" + e.getMessage());
                if (mResultCallbackFuture != null)
                    mResultCallbackFuture.notifyError(Request.Method.GET, e);
            }
        }) {
            /**
             * Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Read when Volley sends the request; without a saved token the fallback text goes
                // in the header.
                Map<String, String> headers = new HashMap<>();
                String defaultValue = "No Auth Taken Retrieved :0(";
                String retrievedToken = PreferenceManager.getDefaultSharedPreferences(mContext).getString("authToken", defaultValue);
                Log.i(TAG, "Auth Token retrieved");
                headers.put("authToken", retrievedToken);
                return headers;
            }
        };
        RequestQueue requestQueue = Utils.getRequestQueue(mContext);
        // 10-second initial timeout, with Volley's default retry count and backoff.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        // Caching is off, so each call goes to the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
}
