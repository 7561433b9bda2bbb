/*
 * Asks the backend to drop a device's push token for a user, as one form-encoded POST queued
 * through Volley. removeFCMToken builds and queues the request and returns at once. The response
 * text or Volley error is later passed to the LogoutResult given to the constructor, tagged
 * Request.Method.POST, unless that callback is null.
 */
package com.belvovo.schooliven.integrations;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvovo.schooliven.utility.Utils;

import java.util.HashMap;
import java.util.Map;

public class LogoutService {
    private static final String TAG = LogoutService.class.getSimpleName();
    private LogoutResult resultCallbackLogout = null;
    private Context context;
    private String username;

    public LogoutService(Context context, LogoutResult resultCallbackLogout) {
        this.context = context;
        this.resultCallbackLogout = resultCallbackLogout;
    }

    //Backend API Action to remove FCM Token Id
    public void removeFCMToken(final String username,
                               final String token) {

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://school-erp.example/school/erp/rest/token/removeFCMToken/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i(TAG, "onResponse: Remove FCM Token : " + response);
                        // Success is reported whatever the response body says; reading it is left
                        // to the callback.
                        if (resultCallbackLogout != null)
                            resultCallbackLogout.notifySuccess(Request.Method.POST, response);

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Some error occurred while removing FCM Token ", error.getCause());

                        if (resultCallbackLogout != null)
                            resultCallbackLogout.notifyError(Request.Method.POST, error);
                    }
                }
        ) {

            // Built from the method's username and token arguments, which the anonymous request
            // captures; these become the POST form body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("fcmDeviceId", token);
                return params;
            }

        };

        RequestQueue requestQueue = Utils.getRequestQueue(context);
        // Waits 10 s on the first try and, by Volley's defaults, makes one retry at 20 s before
        // notifyError.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Turns off Volley's response cache for this request, so no stored answer can stand in for
        // the server's.
        postRequest.setShouldCache(false);

        requestQueue.add(postRequest);

    }

}
