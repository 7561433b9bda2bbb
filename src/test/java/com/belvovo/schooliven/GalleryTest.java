/*
 * Drives the photo gallery and web-page screens under Robolectric, using the base class's server
 * and app context. The album list gets its data from the temp file written at the start of the
 * first test. An album tap is checked through the started intent and DataGetterSetterUtil. The
 * photo screen is started with the album id in both places it is read. The page screens share
 * checkPage and checkNoPage, which inspect the WebView with id wv_pictures_activity and the latest
 * dialog, while the builder test feeds JSON to the two builders directly.
 */
package com.belvovo.schooliven;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvovo.schooliven.activities.CameraStreamingActivity;
import com.belvovo.schooliven.activities.ContactUsActivity;
import com.belvovo.schooliven.activities.GPSLocationActivity;
import com.belvovo.schooliven.activities.MyPhotosActivity;
import com.belvovo.schooliven.activities.PhotoAlbumsActivity;
import com.belvovo.schooliven.activities.PhotosActivity;
import com.belvovo.schooliven.builder.PhotoGalleryBuilder;
import com.belvovo.schooliven.builder.PhotosBuilder;
import com.belvovo.schooliven.domain.PhotoAlbums;
import com.belvovo.schooliven.storage.TempDataStorageImpl;
import com.belvovo.schooliven.utility.DataGetterSetterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTestBase {

    /**
     * One album listing in the shape PhotoGalleryBuilder parses: stat "ok" and one category with
     * id 1 and nb_images 2, which the grid shows as "2 photos".
     */
    private static final String ALBUMS = "{\"stat\":\"ok\",\"result\":{\"categories\":[{\"id\":1,\"name\":\"Sports Day\",\"nb_images\":2,"
            + "\"date_last\":\"2026-12-04 10:00:00\",\"url\":\"u\",\"tn_url\":\"http://school-erp.example/school/erp/gallery/sports-1.png\"}]}}";

    @Test
    public void albumsComeFromTheSyncedFileAndOpenTheirPhotos() {
        // Writes the listing under the same file name and folder that the sync test later reads,
        // so the album screen finds it without a network request.
        new TempDataStorageImpl().writeDataToTempFile("PhotoAlbumTempFile", "PG_FILES", ALBUMS, app);
        PhotoAlbumsActivity albums = start(PhotoAlbumsActivity.class);
        RecyclerView grid = albums.findViewById(R.id.recycler_view_photo_albums);
        // Rows exist only after the adapter is bound, so the test waits for the single album row
        // before reading its views.
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Sports Day", ((TextView) grid.getChildAt(0).findViewById(R.id.album_title)).getText().toString());
        assertEquals("2 photos", ((TextView) grid.getChildAt(0).findViewById(R.id.album_count)).getText().toString());
        // Taps the row's centre; the album id 1 must then arrive both as the intent extra and in
        // DataGetterSetterUtil.
        tap(grid, grid.getChildAt(0));
        Intent photos = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra("albumId", 0));
        assertEquals(1, DataGetterSetterUtil.getAlbumId());
    }

    @Test
    public void photosAreFetchedShownAndOpenTheSlideshow() {
        // Set before the screen starts so it matches the albumId extra passed in the intent.
        DataGetterSetterUtil.setAlbumId(1);
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, new Intent().putExtra("albumId", 1)).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 2);
        // The fetched reply is cached in a temp file named after the album id, so album 1 lands in
        // file "1" of PG_FILES.
        assertTrue(new TempDataStorageImpl().readDataFromTempFile("1", "PG_FILES", app).contains("Prize giving"));

        // The second photo is child index 1, which the slideshow counts from one, giving "2 of 2".
        tap(grid, grid.getChildAt(1));
        // Runs the pending fragment transaction so the dialog fragment can be found by its
        // "slideshow" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment slideshow = (DialogFragment) photos.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertEquals("Prize giving", ((TextView) slideshow.getView().findViewById(R.id.lbl_title)).getText().toString());
        assertEquals("2 of 2", ((TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());

        // Back from the photo grid is expected to start the album list, not only finish the
        // screen.
        photos.onBackPressed();
        assertEquals(PhotoAlbumsActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageScreensShowTheSitesPages() {
        checkPage(MyPhotosActivity.class, "My Photos", "<h2>My Photos</h2>");
        // the whole page, '#' and '%' included
        checkPage(ContactUsActivity.class, "Contact Us",
                "<h2>Contact Us</h2><p><a href=\"#office\">School office</a>: 040 1234 5678, open 8 to 4, 100% of school days.</p>");
        checkPage(CameraStreamingActivity.class, "LiveStreaming", "<h2>Live Streaming</h2>");
        checkPage(GPSLocationActivity.class, "GPS", "<h2>GPS</h2>");
    }

    /**
     * Uses startsWith rather than equals, so the loaded data may carry more after the expected
     * markup; a latest dialog that is no longer showing means the progress dialog closed once the
     * page loaded.
     */
    private void checkPage(Class<? extends AppCompatActivity> screen, String title, String content) {
        AppCompatActivity activity = start(screen);
        WebView page = activity.findViewById(R.id.wv_pictures_activity);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith(content));
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedPageRequestDismissesTheProgressDialog() {
        // Port 1 sends requests through a proxy port other than the test server's, so the page
        // request fails; the finally block points the proxy back at the server for the tests that
        // follow.
        System.setProperty("http.proxyPort", "1");
        try {
            checkNoPage(ContactUsActivity.class);
        } finally {
            server.useAsProxy();
        }
    }

    /** A page screen whose slug names no page of the site. */
    public static class MissingPageActivity extends MyPhotosActivity {
        @Override
        protected String pageSlug() {
            // No page of the served site has this slug, so the screen gets no page to show.
            return "no-such-page";
        }
    }

    @Test
    public void missingPageDismissesTheProgressDialog() {
        checkNoPage(MissingPageActivity.class);
    }

    /** The screen's progress dialog closes and its page stays empty. */
    private static void checkNoPage(Class<? extends Activity> screen) {
        Activity activity = start(screen);
        // Taken straight after start, while the newest dialog is still the screen's progress
        // dialog; any later dialog would break this cast.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // A null last load means loadDataWithBaseURL was never called on the WebView.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wv_pictures_activity)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void galleryBuildersRefuseABrokenListing() {
        // Without nb_images the whole listing is refused with null, whereas a stat of "fail" gives
        // an empty list rather than null.
        assertNull(PhotoGalleryBuilder.getInstance().build(ALBUMS.replace("\"nb_images\":2,", "")));
        List<PhotoAlbums> albums = PhotoGalleryBuilder.getInstance().build(ALBUMS);
        assertEquals(1, albums.size());
        assertEquals(Collections.emptyList(), PhotoGalleryBuilder.getInstance().build("{\"stat\":\"fail\"}"));
        // A single image with id, name, page_url and element_url is expected to yield exactly one
        // photo.
        assertEquals(1, PhotosBuilder.getInstance().build("{\"stat\":\"ok\",\"result\":{\"images\":[{\"id\":1,\"name\":\"n\","
                + "\"page_url\":\"p\",\"element_url\":\"e\"}]}}").size());
        assertEquals(Collections.emptyList(), PhotosBuilder.getInstance().build("{\"stat\":\"fail\"}"));
    }

    /**
     * Works out the item's centre in the list's coordinates, e.g. left 0, width 300, top 120,
     * height 80 gives (150, 160), and hands it to the base class's coordinate tap.
     */
    private static void tap(RecyclerView list, View item) {
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }
}
