/*
 * Sends login credentials and device-token registrations to the school backend as form-encoded
 * POST requests through Volley. login reports its outcome to the LoginResult supplied to the
 * four-argument constructor. sendRegistrationToServer takes its values as arguments, only logs the
 * server's answer and needs just the Context. Both methods queue the request on
 * Utils.getRequestQueue and return before any response arrives.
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

public class LoginService {
    private static final String TAG = LoginService.class.getSimpleName();

    private String username;
    private String password;
    private LoginResult resultCallback = null;
    private Context context;

    /**
     * Sets only the Context; username, password and resultCallback stay null.
     */
    public LoginService(Context mContext) {
        this.context = mContext;
    }

    public LoginService(String username, String password, LoginResult resultCallback, Context mContext) {
        this.username = username;
        this.password = password;
        this.resultCallback = resultCallback;
        this.context = mContext;
    }


    /**
     * Posts the username and password captured by the constructor. The response string goes to
     * resultCallback tagged Request.Method.POST (1), and a failure goes to notifyError with the
     * same tag.
     */
    public void login() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://school-erp.example/school/erp/rest/login/authenticate/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (resultCallback != null)
                            resultCallback.notifySuccess(Request.Method.POST, response);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Some error occurred");

                if (resultCallback != null)
                    resultCallback.notifyError(Request.Method.POST, error);
            }
        }) {
            // The below method will actually set / replace the parameters from the original method
            @Override
            protected Map<String, String> getParams() {

                // Volley encodes this map as the form body of the POST, so the credentials travel
                // in the body rather than in the URL.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };

        RequestQueue requestQueue = Utils.getRequestQueue(context);
        // The first attempt waits 10 s; Volley's defaults allow one retry, whose timeout grows to
        // 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request is only queued here: login returns at once and results arrive later through
        // the listeners.
        requestQueue.add(stringRequest);
    }

    /**
     * Registers the push token for this user and person ID. The returned true only means the
     * request was queued; the server's success or failure is logged and never reaches a caller.
     */
    public boolean sendRegistrationToServer(final String username,
                                            final String token,
                                            final String gibbonPersonID) {

        StringBuilder urlBuilder = new StringBuilder()
                .append("https://school-erp.example/school/erp/rest/")
                .append("token/registration/");

        // Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlBuilder.toString(),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.i(TAG, "onResponse: FCM Token Registration: " + response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error occurred
                        Log.e(TAG, "Some error occurred during FCM Token Registration", error.getCause());
                    }
                }
        ) {

        @Override
        protected Map<String, String> getParams() {
            // deviceOS is fixed to Android; the other three values are the method's arguments.
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            params.put("gibbonPersonId", gibbonPersonID);
            params.put("deviceOS", "Android");
            params.put("fcmDeviceId", token);
            return params;
        }

    };

        RequestQueue requestQueue = Utils.getRequestQueue(context);

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    /*Disabling the cache so that data will be always freshly fetched from the server.*/
        postRequest.setShouldCache(false);
        requestQueue.add(postRequest);

        return true;
    }
}
