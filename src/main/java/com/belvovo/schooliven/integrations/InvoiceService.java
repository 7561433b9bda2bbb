/*
 * Fetches one student's invoices with an authenticated GET and passes the raw response text, or
 * the Volley error, to the EventResult given at construction. getInvoicesFromAPI reads the
 * student's ID from the default SharedPreferences to build the URL. The overridden getHeaders
 * reads the auth token from the same preferences when the request is sent. Results come back
 * asynchronously through the listeners, both tagged Request.Method.GET.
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

class InvoiceService {
    private static final String TAG = InvoiceService.class.getSimpleName();
    private EventResult mResultCallbackInvoice = null;
    private Context mContext;
    /**
     * Default used when no gibbonPersonID is stored; the fallback is this text itself, not an ID.
     */
    String studentID = "studentID";

    public InvoiceService(EventResult resultCallbackInvoice, Context mContext) {
        this.mResultCallbackInvoice = resultCallbackInvoice;
        this.mContext = mContext;
    }


    public void getInvoicesFromAPI() {
        // This local variable shadows the field. With a stored ID of 42 the request path ends
        // invoices/get-invoice/42/. The ID is read on every call, so a change of student takes
        // effect on the next fetch.
        String studentID = PreferenceManager.getDefaultSharedPreferences(mContext).getString("gibbonPersonID", this.studentID);
        String url = new StringBuilder()
                .append("https://school-erp.example/school/erp/rest/")
                .append("invoices/get-invoice/")
                .append(studentID)
                .append("/")
                .toString();
        Log.d(TAG, "InvoiceActivity URL is: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: response Invoice = " + response);
                        if (mResultCallbackInvoice != null)
                            mResultCallbackInvoice.notifySuccess(Request.Method.GET, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Some error occurred" + error.getMessage());

                if (mResultCallbackInvoice != null)
                    mResultCallbackInvoice.notifyError(Request.Method.GET, error);
            }
        }

                 ) {

        // Attaches the stored auth token as an authToken header, read when Volley sends the
        // request.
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
        // Timeout is 10 s, then one retry at 20 s under Volley's default retry count and
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    /*Disabling the cache so that data will be always freshly fetched from the server.*/
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

}
}
