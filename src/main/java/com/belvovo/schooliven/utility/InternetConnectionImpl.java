/*
 * Checks connectivity by asking the system ConnectivityManager for the active network; callers
 * test the result for null instead of getting a boolean.
 */
package com.belvovo.schooliven.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionImpl {

    /**
     * The active network when it is connected, else null.
     */
    public NetworkInfo isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as none.
        return activeNetwork != null && activeNetwork.isConnected() ? activeNetwork : null;
    }
}
