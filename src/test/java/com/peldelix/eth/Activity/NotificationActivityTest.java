/*
 * Covers the notification screen reached from the bell on MainActivity. A push raises the badge.
 * Opening the screen hides the badge, resets the stored count to "0" and empties the tray, then
 * lists the server's notifications, which the toolbar's clear action removes. A parent with none
 * sees the server's message instead.
 */
package com.peldelix.eth.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Class.FirebaseService.MyFirebaseMessagingService;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void bellListsTheNotificationsAndClearEmptiesTheList() {
        MainActivity main = Host.login("P1001", "asha2024");
        // A push carrying only a title is enough to raise the badge.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "Holiday")));
        TextView badge = main.findViewById(R.id.tv_notification_main);
        assertTrue(Host.waitFor(() -> badge.getVisibility() == View.VISIBLE));

        NotificationActivity screen = open(main);
        // Opening the screen must reset the badge, the stored "notification_count" and the system
        // tray.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", LoginActivity.sharedPreferencesDatabase.getData("notification_count"));
        assertTrue(shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        RecyclerView list = screen.findViewById(R.id.recyclerView_notification);
        // The list fills asynchronously. For P1001 the server returns three rows, and the third
        // row's message is checked.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 3));
        assertEquals("Term II fee is due",
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_message_notification)).getText().toString());

        // performIdentifierAction returns true only when the menu handled the item.
        assertTrue(((Toolbar) screen.findViewById(R.id.toolbar_notification)).getMenu()
                .performIdentifierAction(R.id.action_clear, 0));
        // Clearing must empty the displayed list, not just hide it.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 0));
    }

    @Test
    public void parentWithoutNotificationsSeesTheServersMessage() {
        // P2001 has no notifications on the server, so the error view shows the server's text and
        // the progress bar is hidden.
        NotificationActivity screen = open(Host.login("P2001", "dev2024"));
        TextView error = screen.findViewById(R.id.tv_error_notification);
        assertTrue(Host.waitFor(() -> error.getText().toString().equals("No notifications")));
        assertEquals(View.GONE, screen.findViewById(R.id.pb_notification).getVisibility());
    }

    private static NotificationActivity open(MainActivity main) {
        // The click on the bell layout queues the intent that Host.start checks and builds.
        main.findViewById(R.id.rl_notification_main).performClick();
        return Host.start(shadowOf(main).getNextStartedActivity(), NotificationActivity.class);
    }
}
