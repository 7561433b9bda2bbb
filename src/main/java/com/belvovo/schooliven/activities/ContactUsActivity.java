package com.belvovo.schooliven.activities;

import android.os.Bundle;

import com.belvovo.schooliven.R;

/**
 * Shows the school site's "contact-us" page the way MyPhotosActivity shows its page.
 */
public class ContactUsActivity extends MyPhotosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_contact_us);
    }

    @Override
    protected String pageSlug() {
        return "contact-us";
    }
}
