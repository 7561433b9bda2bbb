/*
 * Shows the photo albums as a two-column grid under a collapsing toolbar. onCreate reads the album
 * JSON cached in a temp file and starts AsynchronousDataService's task when nothing comes back. It
 * then passes that JSON, which may be null, to prepareAlbums. prepareAlbums builds the album list,
 * attaches the adapter and a tap handler, and dismisses the progress dialog. A tap stores the
 * album id in both an intent extra and DataGetterSetterUtil, opens PhotosActivity and finishes
 * this screen. GridSpacingItemDecoration spreads one fixed gap evenly across the grid's columns.
 */
package com.belvovo.schooliven.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvovo.schooliven.R;
import com.belvovo.schooliven.adapters.PhotoAlbumsAdapter;
import com.belvovo.schooliven.builder.PhotoGalleryBuilder;
import com.belvovo.schooliven.domain.PhotoAlbums;
import com.belvovo.schooliven.integrations.AsynchronousDataService;
import com.belvovo.schooliven.storage.TempDataStorage;
import com.belvovo.schooliven.storage.TempDataStorageImpl;
import com.belvovo.schooliven.utility.DataGetterSetterUtil;
import com.belvovo.schooliven.utility.ShowDialog;
import com.belvovo.schooliven.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumsActivity extends AppCompatActivity {

    /**
     * Built from PhotosActivity's simple name, so log lines from this screen carry that class's
     * tag.
     */
    private static String TAG = PhotosActivity.class.getSimpleName();

    private RecyclerView recyclerViewPhotoAlbums;
    private PhotoAlbumsAdapter photoAlbumsAdapter;
    /**
     * prepareAlbums replaces this list as a whole, and the tap handler reads from it, so a clicked
     * position indexes the same list the adapter was built from.
     */
    private List<PhotoAlbums> photoAlbumsList;

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_albums);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        initCollapsingToolbar();

        recyclerViewPhotoAlbums = findViewById(R.id.recycler_view_photo_albums);

        photoAlbumsList = new ArrayList<>();

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewPhotoAlbums.setLayoutManager(mLayoutManager);
        // The span count of 2 must match the GridLayoutManager above, or the decoration computes
        // columns that differ from the real layout; 10 dp is turned into pixels first.
        recyclerViewPhotoAlbums.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerViewPhotoAlbums.setItemAnimator(new DefaultItemAnimator());

        pDialog = new ProgressDialog(this);

        pDialog.setMessage(getString(R.string.loading_pictures));
        // Shown before the cache read; prepareAlbums dismisses it on the success, null-list and
        // exception paths.
        pDialog.show();

        //PG albums temp file data reading and sharing with UI to show
        TempDataStorage tempDataStorage = new TempDataStorageImpl();
        // The file is looked up by the name "PhotoAlbumTempFile" in "PG_FILES"; a null result
        // takes the branch below.
        String jsonData = tempDataStorage.readDataFromTempFile("PhotoAlbumTempFile", "PG_FILES", getApplicationContext());

        Log.d(TAG, "notifySuccess: json data for PG Albums: " + jsonData);

        if (jsonData == null) {
            // prepareAlbums still runs right away with the null string, because nothing in this
            // activity waits for the task to finish.
            new AsynchronousDataService().new AsynchronousData().execute(getApplicationContext());
        }

        //show the albums data
        prepareAlbums(jsonData);

        try {
            // A failure while loading the backdrop is only logged, so the rest of the screen still
            // works.
            Glide.with(this).load(R.drawable.cover_spis).apply(Utils.getDiskCacheRequestOptions()).into(((ImageView) findViewById(R.id.backdrop)));
        } catch (Exception e) {
            Log.e(TAG, "onCreate: " + e.getMessage());
        }
    }

    private void initCollapsingToolbar() {

        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Starts blank; the listener below puts the real title in only when the bar is fully
        // collapsed.
        collapsingToolbar.setTitle(" ");

        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 marks the scroll range as not yet read; it is captured once, on the first offset
            // change.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the range when collapsed; with
                // a range of 300 and an offset of -300 the sum is 0, so the title is shown, and
                // isShow keeps later offsets from resetting a title that is already blank.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.title_photogallery));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Any exception from the builder or adapter is caught below, which dismisses the dialog and
     * shows a no-data alert. A null list still gets an adapter, but no tap handler.
     */
    private void prepareAlbums(String response) {
        try {
            photoAlbumsList = PhotoGalleryBuilder.getInstance().build(response);

            photoAlbumsAdapter = new PhotoAlbumsAdapter(getApplicationContext(), photoAlbumsList);
            recyclerViewPhotoAlbums.setAdapter(photoAlbumsAdapter);
            photoAlbumsAdapter.notifyDataSetChanged();

            // The dialog is dismissed before the null check; the else branch dismisses it again.
            pDialog.dismiss();

            if (null != photoAlbumsList) {
                recyclerViewPhotoAlbums.addOnItemTouchListener(new PhotoAlbumsAdapter.RecyclerTouchListener(getApplicationContext(), recyclerViewPhotoAlbums, new PhotoAlbumsAdapter.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {

                        Bundle bundle = new Bundle();
                        // The adapter position is used directly as an index into photoAlbumsList.
                        PhotoAlbums photoAlbums = photoAlbumsList.get(position);
                        int albumId = photoAlbums.getId();
                        bundle.putInt("albumId", albumId);
                        // Also stored in DataGetterSetterUtil because PhotosActivity's success
                        // callback reads the album id from there, not from the intent.
                        DataGetterSetterUtil.setAlbumId(albumId);

                        Intent intent = new Intent(getApplicationContext(), PhotosActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // This screen is closed, so PhotosActivity starts a fresh
                        // PhotoAlbumsActivity when the user leaves it.
                        finish();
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
            Log.e(TAG, "prepare albums: " + e.getMessage());
            pDialog.dismiss();
            new ShowDialog().showDialogBox(this, getString(R.string.alert), getString(R.string.no_data_found));
        }
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With includeEdge, left = spacing - column*spacing/spanCount and right =
         * (column+1)*spacing/spanCount. For 2 columns and 30 px, column 0 gets 30/15 and column 1
         * gets 15/30, so the inner gap (15+15) equals the outer edges. Only the first row gets a
         * top gap, and every item gets a bottom gap. Without the edge, column 0 gets 0/15 and
         * column 1 gets 15/0, and every row but the first gets a top gap. Integer division can
         * leave a one-pixel difference when the spacing doesn't divide evenly.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density, so 10 dp at density 3.0 becomes
        // 30.0, which rounds to 30 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
