package com.belvovo.schooliven.utility;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Utils {

    /**
     * Glide options that keep the loaded images in the disk cache.
     */
    public static RequestOptions getDiskCacheRequestOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
