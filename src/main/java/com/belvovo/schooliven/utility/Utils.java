package com.belvovo.schooliven.utility;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Utils {

    private static RequestQueue requestQueue;

    /**
     * Glide options that keep the loaded images in the disk cache.
     */
    public static RequestOptions getDiskCacheRequestOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * The app's one Volley queue, made on first use, so that every request shares its dispatcher
     * threads.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
