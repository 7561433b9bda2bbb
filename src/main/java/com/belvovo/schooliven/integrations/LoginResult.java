/*
 * Callback that LoginService uses to return a login response or a Volley error.
 */
package com.belvovo.schooliven.integrations;

import com.android.volley.VolleyError;

public interface LoginResult {
    boolean notifySuccess(int requestType, String response);

    void notifyError(int requestType, VolleyError error);
}
