/*
 * Shows route notices as HTML in a zoomable WebView, taken from the ViewModel's routes LiveData.
 * Each notice adds its subject and body, each followed by "<br>". notices() is protected, so a
 * subclass can observe another list while keeping this rendering.
 */
package com.belvovo.schooliven.activities;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;

import com.belvovo.schooliven.R;
import com.belvovo.schooliven.domain.RoutesActivityViewModel;
import com.belvovo.schooliven.roompersistance.Notices;

import java.util.List;

public class RoutesActivity extends AppCompatActivity {

	private static String TAG = "RoutesActivity";
	private WebView content;

	private RoutesActivityViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routes);

        // Get the ViewModel.
		mViewModel = ViewModelProviders.of(this).get(RoutesActivityViewModel.class);

		// This runs before content is assigned, which still works because LiveData only delivers
		// once the activity has started, after onCreate returns.
		showRoutesUi();


        Toolbar routesToolbar = findViewById(R.id.routes_toolbar);
        setSupportActionBar(routesToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_routes);

        content = findViewById(R.id.wv_RoutesActivity);
        content.getSettings().setBuiltInZoomControls(true);
    }

	private void showRoutesUi() {
		notices().observe(this, new Observer<List<Notices>>() {

			@Override
			public void onChanged(@NonNull List<Notices> routes) {

				showRoutes(routes);
			}
		});
	}

	/**
	 * The notices this screen shows; ExamScheduleActivity shows its own.
	 */
	protected LiveData<List<Notices>> notices() {
		return mViewModel.routes;
	}

	/**
	 * An empty list leaves the WebView as it was. Two notices A and B build
	 * "A<br>bodyA<br>B<br>bodyB<br>".
	 */
	private void showRoutes(@NonNull List<Notices> routes) {
		StringBuilder sb = new StringBuilder();

		for (Notices routes1 : routes) {
			sb.append(routes1.subject);
			sb.append("<br>");
			sb.append(routes1.body);
			sb.append("<br>");


			Log.i(TAG, "showRoutes: all routes data" + sb + routes1.subject + routes1.body);

			// Reloading inside the loop means only the final call, with all entries accumulated,
			// stays visible.
			content.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
		}
	}
}
