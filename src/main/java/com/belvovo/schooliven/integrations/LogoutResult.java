/*
 * Callback that LogoutService uses to return the token-removal response or a Volley error.
 */
package com.belvovo.schooliven.integrations;

import com.android.volley.VolleyError;

public interface LogoutResult {
    public boolean notifySuccess(int requestType,String response);
    public void notifyError(int requestType, VolleyError error);
}
