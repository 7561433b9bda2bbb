/*
 * Loads photo-gallery data from the school's gallery web service: the list of albums, and the
 * images of one album. Both methods send a POST whose whole query sits in the URL, with no body
 * parameters or auth header. Both pass the raw response text to the one ResultCallBack given at
 * construction. Because both report with the same request type, Request.Method.POST, a caller that
 * issues both must tell the two kinds of response apart itself.
 */
package com.belvovo.schooliven.integrations;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvovo.schooliven.utility.Utils;

public class PhotoAlbumService {
    private static final String TAG = PhotoAlbumService.class.getSimpleName();
    /**
     * May be null; each listener checks it before notifying.
     */
    private ResultCallBack resultCallback;
    private Context context;

    public PhotoAlbumService(ResultCallBack resultCallback, Context context) {
        this.resultCallback = resultCallback;
        this.context = context;
    }

    public void getPhotoAlbums() {
        Log.d(TAG, "getPhotoAlbums: Network calls to URL for Photo Albums");

        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "http://school-erp.example/school/erp/gallery/ws.php?format=json&method=pwg.categories.getList",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (resultCallback != null)
                            resultCallback.notifySuccess(Request.Method.POST, response);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Some error occurred");
                if (resultCallback != null)
                    resultCallback.notifyError(Request.Method.POST, error);

            }
        });

        RequestQueue mRequestQueue = Utils.getRequestQueue(context);
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Unlike the authenticated services, caching stays on, so Volley may answer a repeat call
        // from its cache when the server's response headers allow it.
        mStringRequest.setShouldCache(true);
        mRequestQueue.add(mStringRequest);

    }

    /**
     * Requests the images of one album; results go to the same callback as getPhotoAlbums.
     */
    public void getPhotos(int albumID) {

        Log.d(TAG, "getPhotos: albumId: " + albumID);

        // albumID goes in as cat_id, so album 7 gives a URL ending cat_id=7.
        String uri = "http://school-erp.example/school/erp/gallery/ws.php?format=json&method=pwg.categories.getImages&cat_id="
                + albumID;
        Log.d(TAG, "getPhotos:  Network calls to URL for Photos ");
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, uri,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (resultCallback != null)
                            resultCallback.notifySuccess(Request.Method.POST, response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Some error occurred");

                if (resultCallback != null) {
                    resultCallback.notifyError(Request.Method.POST, error);
                }
            }
        });


        RequestQueue mRequestQueue = Utils.getRequestQueue(context);

        int socketTimeout = 10000;//10 seconds
        // Same policy as getPhotoAlbums: 10 s, then one retry at 20 s under Volley's default count
        // and multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        mStringRequest.setRetryPolicy(policy);

        mStringRequest.setShouldCache(true);
        mRequestQueue.add(mStringRequest);

    }

}
