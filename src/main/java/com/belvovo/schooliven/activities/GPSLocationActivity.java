package com.belvovo.schooliven.activities;

import android.os.Bundle;

import com.belvovo.schooliven.R;

/**
 * Shows the school site's "gps-location" page the way MyPhotosActivity shows its page.
 */
public class GPSLocationActivity extends MyPhotosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_gps);
    }

    @Override
    protected String pageSlug() {
        return "gps-location";
    }
}
