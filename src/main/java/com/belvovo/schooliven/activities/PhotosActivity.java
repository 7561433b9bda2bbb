/*
 * Shows one album's photos in a two-column grid and opens a slideshow dialog when a photo is
 * tapped. onCreate takes the album id from the intent and reads the JSON cached under that id.
 * When nothing is cached, it builds a ResultCallBack and asks PhotoAlbumService for the photos.
 * fetchImages builds the grid from whatever JSON it gets. It runs once from onCreate and again
 * from the success callback, which first writes the response to the album's temp file and reads it
 * back. Back and Up both start PhotoAlbumsActivity, because that screen finishes itself when it
 * opens this one.
 */
package com.belvovo.schooliven.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.builder.PhotosBuilder;
import com.belvovo.schooliven.domain.PhotoAlbums;
import com.belvovo.schooliven.domain.Photos;
import com.belvovo.schooliven.integrations.PhotoAlbumService;
import com.belvovo.schooliven.integrations.ResultCallBack;
import com.belvovo.schooliven.photogallery.PhotoSlideshowDialogFragment;
import com.belvovo.schooliven.photogallery.adapter.PhotosAdapter;
import com.belvovo.schooliven.storage.TempDataStorage;
import com.belvovo.schooliven.storage.TempDataStorageImpl;
import com.belvovo.schooliven.utility.DataGetterSetterUtil;
import com.belvovo.schooliven.utility.ShowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends AppCompatActivity {

    private static String TAG = "PhotosActivity";

    private PhotosAdapter mAdapter;
    private List<Photos> photos;

    /**
     * Set from the intent in onCreate, then overwritten from DataGetterSetterUtil in the success
     * callback.
     */
    private int albumId;
    private ProgressDialog pDialog;

    PhotoAlbumService photoAlbumService;
    /**
     * Stays null until initPhotosServiceCallback runs, which has to happen before
     * PhotoAlbumService is built.
     */
    ResultCallBack mResultCallBackPhotos = null;

    private ArrayList<PhotoAlbums> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        Toolbar photosAlbumToolbar = findViewById(R.id.photos_activity_toolbar);
        setSupportActionBar(photosAlbumToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.title_photogallery);

        Bundle bundle = getIntent().getExtras();
        // getExtras is expected to be non-null and to carry "albumId", as PhotoAlbumsActivity puts
        // it there.
        albumId = bundle.getInt("albumId");

        Log.d(TAG, "onCreate: Album Id: " + albumId);

        Context mContext = getApplicationContext();

        //PG albums temp file data reading and sharing with UI to show
        TempDataStorage tempDataStorage = new TempDataStorageImpl();
        // The cache file is named by the album id as a string, so album 7 is read from "7" in
        // "PG_FILES".
        String jsonData = tempDataStorage.readDataFromTempFile(Integer.toString(albumId), "PG_FILES", getApplicationContext());

        Log.d(TAG, "notifySuccess: json data for Photos Albums: " + jsonData);

        if (jsonData == null) {
            // The callback must exist before the next line, because the service is given the
            // field's current value when it is built.
            initPhotosServiceCallback(mContext);

            photoAlbumService = new PhotoAlbumService(mResultCallBackPhotos, mContext);
            photoAlbumService.getPhotos(albumId);
        }

        pDialog = new ProgressDialog(this);

        pDialog.setMessage(getString(R.string.loading_pictures));
        pDialog.show();

        // Runs even when jsonData is null; the catch in fetchImages only logs, so if the build
        // throws, the dialog stays up until one of the callbacks dismisses it.
        fetchImages(jsonData);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this activity; the new intent then rebuilds the album
        // screen that closed when this one opened.
        super.onBackPressed();

        Intent intent = new Intent(this, PhotoAlbumsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            //Use "android.R.id.home" instead of "R.id.home" here!!!
            case android.R.id.home:
                //Handle go back here, depending upon parent activity.
                Intent intent = new Intent(this, PhotoAlbumsActivity.class);
                // Up starts a new album screen but leaves this activity open.
                startActivity(intent);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the photo grid from the given JSON data
     */
    private void fetchImages(String response) {

        // Creates a new layout manager and adapter on each successful call; a null list only logs
        // and dismisses the dialog, and an exception is only logged.
        try {
            photos = PhotosBuilder.getInstance().build(response);

            if (photos != null) {
                RecyclerView recyclerView = findViewById(R.id.recycler_view);
                GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                mAdapter = new PhotosAdapter(getApplicationContext(), photos);
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                pDialog.dismiss();

                recyclerView.addOnItemTouchListener(new PhotosAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new PhotosAdapter.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        Bundle bundle = new Bundle();
                        // The cast assumes PhotosBuilder returns a Serializable list; the
                        // slideshow receives the whole list and the tapped position to start from.
                        bundle.putSerializable("images", (Serializable) photos);
                        bundle.putInt("position", position);

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        PhotoSlideshowDialogFragment newFragment = PhotoSlideshowDialogFragment.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
            } else {
                Log.e(TAG, "Where are my albums :0(" + response);
                pDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "fetchImages: " + e.getMessage());
        }
    }

    private void initPhotosServiceCallback(final Context mContext) {

        try {
            // On success the response is written to the album's temp file and read back before the
            // grid is built, so a fresh download takes the same path as a cached launch. On error
            // the dialog is dismissed and a no-data alert is shown.
            mResultCallBackPhotos = new ResultCallBack() {
                @Override
                public boolean notifySuccess(int requestType, String msg) {
                    Log.d(TAG, "Volley requester for images " + requestType);
                    Log.d(TAG, "Volley JSON post for images" + msg);

                    TempDataStorage tempDataStorage = new TempDataStorageImpl();

                    //for unique PG URL writing data into unique file for every unique PG albums
                    albumId = DataGetterSetterUtil.getAlbumId();
                    // The file name comes from the album id in DataGetterSetterUtil, which
                    // PhotoAlbumsActivity sets to the same id it puts in the intent.
                    boolean tempDataSaveStatus = tempDataStorage.writeDataToTempFile(Integer.toString(albumId), "PG_FILES", msg, mContext);
                    Log.d(TAG, "notifySuccess: data has been saved for PG Albums: " + tempDataSaveStatus);

                    //reading data from stored local file
                    String jsonData = tempDataStorage.readDataFromTempFile(Integer.toString(albumId), "PG_FILES", mContext);
                    Log.d(TAG, "notifySuccess: json data for PG Albums: " + jsonData);

                    fetchImages(jsonData);

                    return true;
                }

                @Override
                public void notifyError(int requestType, VolleyError error) {
                    Log.e(TAG, "SNAG!!! Please check the endpoint, as getting error while hitting it..http://schoolapp.example/school/erp/gallery/ws.php?format=json&method=pwg.categories.getImages&cat_id=");
                    pDialog.dismiss();
                    new ShowDialog().showDialogBox(PhotosActivity.this, getString(R.string.alert), getString(R.string.no_data_found));
                }
            };
        } catch (Exception e) {
            Log.e(TAG, "fetchImages: " + e.getMessage());
        }
    }
}
