/*
 * Opens one row from five of the lists and checks its detail screen. It then opens detail screens
 * straight from push-message Intents whose id the server does not know. Rows are reached through
 * the openTile and column helpers of DashbordActivityTest. Host.start builds each detail screen
 * from the Intent its row started, and the test waits until pb_circular is gone. WebView contents
 * are read from the last loadDataWithBaseURL call.
 */
package com.peldelix.eth.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldelix.eth.Activity.Dashbord.DashbordActivity;
import com.peldelix.eth.Activity.Dashbord.DashbordActivityTest;
import com.peldelix.eth.Activity.Drawer.DrawerTest;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Class.FirebaseService.MyFirebaseMessagingService;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Test
    public void aRowOpensItsDetailsAndAnAttachmentOpensInTheBrowser() {
        MainActivity main = Host.login("P1001", "asha2024");
        // tile, row subject, screen, title, body, attachment
        Object[][] details = {
                {0, "Science", ViewAssignmentActivity.class, "Solar system model", "<p>Make a model of the planets.</p>", "project-brief.pdf"},
                {1, "English", ViewHomeworkActivity.class, "", "<p>Read chapter 4.</p>", "homework-sheet.pdf"},
                {2, "Fee schedule", ViewCircularsActivity.class, "", "<p>Fees for term II are due this month.</p>", "fee-schedule.pdf"},
                {3, "Report cards", ViewEmailActivity.class, "", "<p>Term I report cards are ready.</p>", "report-note.pdf"},
                {5, "Sports Day", ViewNewsActivity.class, "", "<h3>Sports Day</h3><p>Wear the house T-shirt.</p>", "sports-day.pdf"}};
        // SMS (tile 4) has no entry here. Only the assignment expects a title; the others expect
        // an empty one.
        for (Object[] detail : details) {
            DashbordActivity list = DashbordActivityTest.openTile(main, (Integer) detail[0]);
            // The date comes from the same row, so the detail screen must show it exactly as the
            // list formats it.
            int row = DashbordActivityTest.subjects(list).indexOf(detail[1]);
            String date = DashbordActivityTest.column(list, R.id.tv_date_circular_item).get(row);
            // Takes the child at index row as the row at that adapter position, which holds while
            // the list starts at its first row.
            View card = ((RecyclerView) list.findViewById(R.id.recyclerView_dashbord)).getChildAt(row);
            if ((Integer) detail[0] <= 1) { // assignment and homework rows show the description too
                assertEquals(detail[4], html(card.findViewById(R.id.wv_home_item)));
            }
            card.performClick();
            // The cast is unchecked because the class comes out of an Object array.
            @SuppressWarnings("unchecked")
            Activity screen = Host.start(shadowOf(list).getNextStartedActivity(), (Class<Activity>) detail[2]);
            assertTrue(Host.waitFor(() -> screen.findViewById(R.id.pb_circular).getVisibility() == View.GONE));
            Host.waitFor(() -> true);

            assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_layout_item_view_circular).getVisibility());
            assertEquals(detail[1], text(screen, R.id.tv_subject_view_circulars));
            assertEquals(detail[3], text(screen, R.id.tv_title_view_circulars));
            assertEquals(date, text(screen, R.id.tv_date_view_circulars));
            assertEquals(detail[4], html(screen.findViewById(R.id.webView_view_circulars)));
            RecyclerView attachments = screen.findViewById(R.id.recyclerView_attachment_circulars);
            // Each opened item has exactly one attachment.
            assertEquals(1, attachments.getChildCount());
            assertEquals(detail[5], ((TextView) attachments.getChildAt(0).findViewById(R.id.tv_view_circulars_attachment)).getText().toString());

            // Tapping the only attachment row must start a view Intent for that file under
            // /files/docs/ on the school server.
            DrawerTest.tap(attachments, 0);
            Intent browser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(screen.getString(R.string.school_url) + "/files/docs/" + detail[5], browser.getDataString());
        }
    }

    @Test
    public void aPushMessageWithAnUnknownIdShowsTheServersMessage() throws Exception {
        MainActivity main = Host.login("P1001", "asha2024");
        // Push types reuse the tile numbers; 4 (SMS) is left out because it has no detail screen
        // here.
        int[] types = {0, 1, 2, 3, 5};
        String[] messages = {"Assignment not found", "Homework not found", "Circular not found", "Email not found", "News not found"};
        for (int i = 0; i < types.length; i++) {
            // getTypeId turns a push type and ids into the Intent for that type's screen. The
            // screen class is read from the Intent's component.
            Intent push = MyFirebaseMessagingService.getTypeId(main, types[i], "X404", "E1001");
            Activity screen = Host.start(push, Class.forName(push.getComponent().getClassName()).asSubclass(Activity.class));
            assertTrue(Host.waitFor(() -> screen.findViewById(R.id.pb_circular).getVisibility() == View.GONE));
            assertEquals(messages[i], text(screen, R.id.tv_no_data_circular));
            // On a miss the content layout stays hidden, and only tv_no_data_circular carries the
            // server's text.
            assertEquals(View.GONE, screen.findViewById(R.id.linear_layout_item_view_circular).getVisibility());
        }
    }

    /** The HTML a WebView was given as a page of its own, not as a data: URL that '#' or '%' would cut. */
    private static String html(View webView) {
        // Null means the page never came through loadDataWithBaseURL; a plain loadData call is not
        // counted here.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) webView).getLastLoadDataWithBaseURL();
        assertNotNull("no loadDataWithBaseURL", page);
        assertEquals("text/html", page.mimeType);
        return page.data;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
