/*
 * Shows a site page in a WebView. It fetches the page's JSON from a pages endpoint, filtered by
 * the slug from pageSlug(), using Volley. The response is parsed with Gson and the
 * "content.rendered" HTML is loaded into the WebView. A progress dialog covers the request and is
 * dismissed on success or error.
 */
package com.belvovo.schooliven.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvovo.schooliven.utility.Utils;
import com.google.gson.Gson;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.utility.CommonProgressBar;

import java.util.Map;

public class MyPhotosActivity extends AppCompatActivity {

    /**
     * Hold the parsed page object and its "content" object from the latest response.
     */
    Map<String, Object> mapPost, mapContent;
    Gson gson;
    WebView content;
    ProgressDialog progressDialog;
    private static String TAG ="MyPhotosActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures);
        Toolbar toolbar = findViewById(R.id.pictures_activity_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Home navigation
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_activity_pictures);
        content = findViewById(R.id.wv_pictures_activity);
        content.getSettings().setBuiltInZoomControls(true);
        // Builds the endpoint, "?slug=" and the slug; with the default slug the query ends in
        // "?slug=my-photos".
        String url = String.format("%s%s%s","http://www.vendor.example/spis2/wp-json/wp/v2/pages","?slug=",pageSlug());
        Log.d(TAG, "PostActivity URL is: " + url);

        // Dismissed in both the response and error listeners.
        progressDialog = CommonProgressBar.getInstance().showProgressBar(MyPhotosActivity.this, getString(R.string.loading));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the first and last characters of the response, turning a one-element array
                // such as "[{...}]" into the object "{...}" that Gson parses as a Map.
                String s = response.substring(1, response.length() - 1);
                gson = new Gson();
                mapPost = gson.fromJson(s, Map.class);
                // When there is no content map, nothing is loaded, but the dialog is still
                // dismissed.
                mapContent = mapPost == null ? null : (Map) mapPost.get("content");
                if (mapContent != null) {
                    // Loads the rendered HTML with no base URL, as UTF-8 text/html.
                    content.loadDataWithBaseURL(null, mapContent.get("rendered").toString(), "text/html", "UTF-8", null);
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Volley Error:" + error.getMessage());
                progressDialog.dismiss();
            }
        });
        RequestQueue queue = Utils.getRequestQueue(this);
        // Caching is off, so each time the screen opens it fetches the page again.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * The slug of the site's page this screen shows.
     */
    protected String pageSlug() {
        return "my-photos";
    }
}
