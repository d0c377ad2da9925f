/*
 * Checks the browser addresses built by the drawer's link items and fetches some of them from the
 * live school server with HttpURLConnection. It also checks that values stored after login reach
 * those addresses intact. open selects a drawer item by id and returns the data URL of the view
 * Intent it starts. get fetches a URL, asserts its status and returns the body.
 */
package com.peldelix.eth.Activity.Drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;

import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BrowserLinksTest {

    @Test
    public void drawerLinksOpenTheirPages() throws Exception {
        MainActivity main = Host.login("P1001", "asha2024");
        String server = main.getString(R.string.school_url);
        // Item 3 opens the learning page and item 89 the school's home page.
        assertTrue(get(open(main, 3), 200).contains("Learning Management"));
        assertEquals(server + "/", open(main, 89));
        assertTrue(get(server + "/", 200).contains("Green Valley School"));

        String progress = open(main, 4);
        assertTrue(progress.startsWith(server + "/progress_card?key="));
        String page = get(progress, 200);
        assertTrue(page, page.contains("Asha Rao") && page.contains("78/100"));
        // Changes the one character 24 positions past the start of "key=": a '0' becomes '1' and
        // anything else becomes '0'. The address therefore always differs, and the server must
        // answer 403.
        int at = progress.indexOf("key=") + 24;
        String changed = progress.substring(0, at) + (progress.charAt(at) == '0' ? '1' : '0') + progress.substring(at + 1);
        assertTrue(get(changed, 403).contains("Access denied"));
    }

    @Test
    public void storedValuesReachThePagesUnchanged() {
        MainActivity main = Host.login("P1001", "asha2024");
        // A space, '&', '%' and '+' all need encoding in a query. getQueryParameter decodes them,
        // so equal values prove they were encoded. The values are set after login, which shows the
        // links read the stored values when the item is picked.
        LoginActivity.sharedPreferencesDatabase.addData("password", "my pass&50%+1");
        LoginActivity.sharedPreferencesDatabase.addData("enrollment_no", "E 1001");
        Uri lms = Uri.parse(open(main, 3)), progress = Uri.parse(open(main, 4));
        // The same password goes out as "pin" on the learning page and as "tile_id" on the
        // progress card.
        assertEquals("my pass&50%+1", lms.getQueryParameter("pin"));
        assertEquals("my pass&50%+1", progress.getQueryParameter("tile_id"));
        assertEquals("E 1001", lms.getQueryParameter("enrollment_no"));
        assertEquals("E 1001", progress.getQueryParameter("enrollment_no"));
        assertEquals("P1001", lms.getQueryParameter("parent_id"));
    }

    /** Picks a drawer item and returns the address of the browser page it starts. */
    private static String open(MainActivity main, int id) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    private static String get(String url, int status) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, status, page.getResponseCode());
        // HttpURLConnection throws from getInputStream on an error status, so 4xx and 5xx bodies
        // are read from getErrorStream.
        InputStream in = status < 400 ? page.getInputStream() : page.getErrorStream();
        // The \A delimiter makes the whole stream a single token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
