package com.belvovo.schooliven.activities;

import android.os.Bundle;

import com.belvovo.schooliven.R;

/**
 * Shows the school site's "camera-streaming" page the way MyPhotosActivity shows its page.
 */
public class CameraStreamingActivity extends MyPhotosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_live_streaming);
    }

    @Override
    protected String pageSlug() {
        return "camera-streaming";
    }
}
