package com.belvovo.schooliven.integrations;

import com.android.volley.VolleyError;

public interface EventResult {
    //Callback for Volley to notify the other classes about completion of a request
    void notifySuccess(int requestType, String response);
    void notifyError(int requestType, VolleyError error);
}
