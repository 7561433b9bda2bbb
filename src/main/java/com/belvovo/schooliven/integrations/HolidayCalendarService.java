/*
 * Fetches the school's holiday list with an authenticated GET and passes the raw response text, or
 * the Volley error, to the EventResult given to the constructor. getHolidaysFromAPI builds the
 * request, adds an auth-token header, sets a retry policy, turns caching off and queues the
 * request. Results arrive later through the listeners. The stored Context serves both the
 * preferences lookup and the request queue.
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

public class HolidayCalendarService {

    private static final String TAG = HolidayCalendarService.class.getSimpleName();
    private Context mContext;
    /**
     * May be null; every delivery checks it first, so with no callback the results are only
     * logged.
     */
    private EventResult mCallbackHoliday = null;


    public HolidayCalendarService(EventResult callbackHoliday, Context mContext) {
        this.mCallbackHoliday = callbackHoliday;
        this.mContext = mContext;
    }


    public void getHolidaysFromAPI() {

        StringBuilder urlBuilder = new StringBuilder()
                .append("https://school-erp.example/school/erp/rest/")
                .append("holidays/get-holidays/");

        Log.i(TAG, "Holidays URLbuild  " + urlBuilder);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlBuilder.toString(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: response Holidays = " + response);
                        if (mCallbackHoliday != null) mCallbackHoliday.notifySuccess(Request.Method.GET, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Some error occurred" + error.getMessage());

                if (mCallbackHoliday != null) mCallbackHoliday.notifyError(Request.Method.GET, error);
            }
        }

                 ) {

        // Volley calls this when it sends the request, so the token is read then, not when the
        // request is built. If no authToken is stored, the fixed default text is sent as the
        // header value.
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            String retrievedToken = preferences.getString("authToken", "No Auth Taken Retrieved :0(");
            Log.i(TAG, "Retrieved Auth Token");
            params.put("authToken", retrievedToken);
            return params;
        }
    };

    RequestQueue requestQueue = Utils.getRequestQueue(mContext);
        // The first attempt waits 10 s. With Volley's defaults of one retry and a backoff
        // multiplier of 1, a timeout is retried once at 20 s (10000 + 10000 × 1) before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

}
}
