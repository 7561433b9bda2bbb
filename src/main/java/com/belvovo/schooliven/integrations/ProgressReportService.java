/*
 * Fetches one student's progress report with an authenticated GET and passes the raw response
 * text, or the Volley error, to the EventResult given at construction. getProgressReportFromAPI
 * builds the URL from the student ID in the default SharedPreferences. The overridden getHeaders
 * adds the stored auth token when Volley sends the request. Nothing is returned: results arrive
 * asynchronously through the two listeners, each tagged Request.Method.GET.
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
import com.belvovo.schooliven.roompersistance.ProgressReport;

import java.util.HashMap;
import java.util.Map;

class ProgressReportService {

    private static final String TAG = ProgressReport.class.getSimpleName();
    private EventResult mResultCallbackProgressReport = null;
    private Context mContext;
    /**
     * Fallback used as the path segment when no gibbonPersonID is stored.
     */
    String studentID = "studentID";

    public ProgressReportService(EventResult resultCallbackProgressReport, Context mContext) {
        this.mResultCallbackProgressReport = resultCallbackProgressReport;
        this.mContext = mContext;
    }


    public void getProgressReportFromAPI() {
        // Read on every call, so the report follows whichever student ID is currently stored. An
        // ID of 15 gives a path ending get-progress-report-by-student/15/.
        String studentID = PreferenceManager.getDefaultSharedPreferences(mContext).getString("gibbonPersonID", this.studentID);
        String url = new StringBuilder()
                .append("https://school-erp.example/school/erp/rest/")
                .append("progress-report/get-progress-report-by-student/")
                .append(studentID)
                .append("/")
                .toString();
        Log.d(TAG, "Progress Report Activity URL is: " + url);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: response Progress Report = " + response);
                        // Skipped when the callback is null, in which case the response is only
                        // logged.
                        if (mResultCallbackProgressReport != null)
                            mResultCallbackProgressReport.notifySuccess(Request.Method.GET, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // error occurred
                Log.e(TAG, "Some error occurred" + error.getMessage());

                if (mResultCallbackProgressReport != null)
                    mResultCallbackProgressReport.notifyError(Request.Method.GET, error);
            }
        }

                 ) {

        // Invoked by Volley at send time. If no authToken is stored, the fixed default string is
        // sent as the header value.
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
        // First timeout is 10 s, then Volley's one default retry at 20 s (10000 plus 10000 × 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    /*Disabling the cache so that data will be always freshly fetched from the server.*/
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

}
}
