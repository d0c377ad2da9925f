/*
 * Walks the gallery from the drawer: the album list with its covers, one album's photos, and a
 * pager opened on the tapped photo. It also covers an album id the server rejects. Network results
 * reach the UI through the main looper, so the tests poll with Host.waitFor. Cover images are
 * awaited with loaded instead, because Picasso's hand-over needs Robolectric's clock to advance.
 * count returns -1 while a list is not yet inflated, so a wait never succeeds early.
 */
package com.peldelix.eth.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Activity.Gallery.GalleryDetails;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Drawer id of Gallery: GALLERY is privilege 6, added as 6 + 1. */
    private static final int GALLERY = 7;

    @Test
    public void albumOpensItsPhotosAndAPhotoOpensThePagerOnIt() {
        MainActivity main = Host.login("P1001", "asha2024");
        // GALLERY (7) is the drawer id under which the menu holds the Gallery entry.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(GALLERY));
        String[] albums = {"Annual Day 2024", "Sports Day", "Science Fair"};
        // The fragment and its RecyclerView appear only after the click is processed. count's -1
        // keeps this wait going until all three rows are laid out.
        assertTrue(Host.waitFor(() -> count(main.findViewById(R.id.recyclerView_gallery_album)) == albums.length));
        RecyclerView albumList = main.findViewById(R.id.recyclerView_gallery_album);
        for (int i = 0; i < albums.length; i++) {
            // findViewHolderForAdapterPosition returns a holder only for laid-out rows. The wait
            // above ensures positions 0 to 2 all have one.
            View album = albumList.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(albums[i], ((TextView) album.findViewById(R.id.tv_desc_gallery_album_item)).getText().toString());
            // The covers are the server's 24-px images; "Science Fair" has "-": the 48-px placeholder.
            ImageView cover = album.findViewById(R.id.iv_gallery_album_item);
            // The bitmap set and the progress bar gone together show that the load finished, not
            // just that it started.
            assertTrue(albums[i], loaded(() -> cover.getDrawable() != null
                    && album.findViewById(R.id.pb_gallery_album_item).getVisibility() == View.GONE));
            // For example, i = 0 and i = 1 expect the server's 24-px covers, while i = 2 ("Science
            // Fair") expects the 48-px placeholder.
            assertEquals(albums[i], i < 2 ? 24 : 48, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        }

        albumList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_gallery_album_item).performClick();
        GalleryActivity gallery = Host.start(shadowOf(main).getNextStartedActivity(), GalleryActivity.class);
        // The action bar title is the tapped album's description, passed in the intent.
        assertEquals("Annual Day 2024", gallery.getSupportActionBar().getTitle());
        assertTrue(Host.waitFor(() -> count(gallery.findViewById(R.id.recyclerView_gallery)) == 3));

        RecyclerView photos = gallery.findViewById(R.id.recyclerView_gallery);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_gallery_item).performClick();
        // The pager intent is read from the application's shadow, which records activity starts
        // made through any context. It is found whichever context the photo adapter uses.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GalleryDetails details = Host.start(started, GalleryDetails.class);
        ViewPager pager = details.findViewById(R.id.viewpager_gallery_details);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the tapped position, 1, and its title follows as "Image 1".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Image 1", details.getSupportActionBar().getTitle());

        // Moving the page both forward and back checks that the title is recomputed on every page
        // change, not only when the pager opens.
        pager.setCurrentItem(2);
        assertEquals("Image 2", details.getSupportActionBar().getTitle());
        pager.setCurrentItem(0);
        assertEquals("Image 0", details.getSupportActionBar().getTitle());
    }

    @Test
    public void albumTheServerDoesNotKnowShowsItsMessage() {
        // No login is made, so the screen is reached only through the intent built below.
        Host.phone();
        // As GalleryAlbumAdapter puts them, for an album removed since the list was loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("album_id", "9").putExtra("album_desc", "Winter Camp");
        GalleryActivity gallery = Host.start(intent, GalleryActivity.class);
        TextView message = gallery.findViewById(R.id.tv_gallery);
        // The message is set once the server answers, so the test waits until the view is shown
        // before reading its text.
        assertTrue(Host.waitFor(message::isShown));
        assertEquals("Album not found", message.getText().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.pb_gallery).getVisibility());
    }

    /**
     * Like Host.waitFor, but lets Robolectric's clock run: Picasso hands its results over after a
     * delay on its own looper, and that clock moves only when a test moves it.
     */
    private static boolean loaded(BooleanSupplier condition) {
        // The 15-second limit is real time, while each turn also advances Robolectric's clock by
        // 50 ms. Picasso's delayed post fires only once that clock has passed its delay.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return true;
    }

    /** The rows laid out on the screen. */
    private static int count(RecyclerView list) {
        // Returning -1 for a missing view means no expected count, not even 0, matches before the
        // list exists.
        return list == null ? -1 : list.getChildCount();
    }
}
