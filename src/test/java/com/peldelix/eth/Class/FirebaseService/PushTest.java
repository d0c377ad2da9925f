/*
 * Exercises MyFirebaseMessagingService from message to screen. Incoming data raises the badge, and
 * each posted notification's tap goes through LoginActivity to the screen chosen by getTypeId. The
 * tests also check that a new token reaches the server as gcm_id. That check routes login posts
 * through a local recorder that relays them to the school server and keeps the request bytes. push
 * builds the data map each message test sends, and tray reads the notifications posted so far.
 */
package com.peldelix.eth.Class.FirebaseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.CommunicationFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.HomeFragment;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Activity.ViewAssignmentActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageRaisesTheBadgeAndItsTapOpensTheScreen() {
        MainActivity main = Host.login("P1001", "asha2024");
        // The same message twice: the badge counts both, while the tray keeps one entry (size 1
        // below).
        push("0", "A11");
        push("0", "A11");
        TextView badge = main.findViewById(R.id.tv_notification_main);
        assertTrue(Host.waitFor(() -> "2".equals(badge.getText().toString())));
        assertEquals(View.VISIBLE, badge.getVisibility());

        List<Notification> tray = tray();
        assertEquals(1, tray.size());
        assertEquals("New assignment", tray.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent targets LoginActivity, and the shadow returns the
        // intent it wraps.
        LoginActivity login = Host.start(shadowOf(tray.get(0).contentIntent).getSavedIntent(), LoginActivity.class);
        // The session from Host.login is still stored, so LoginActivity forwards straight to the
        // assignment screen.
        ViewAssignmentActivity screen = Host.start(shadowOf(login).getNextStartedActivity(), ViewAssignmentActivity.class);
        TextView subject = screen.findViewById(R.id.tv_subject_view_circulars);
        // The subject comes from the server's answer for event A11, so the test waits for it.
        assertTrue(Host.waitFor(() -> subject.getText().toString().equals("EVS")));
    }

    @Test
    public void communicationMessageOpensCommunicationOnce() {
        Host.login("P1001", "asha2024");
        push("6", "15");
        Intent tap = shadowOf(tray().get(0).contentIntent).getSavedIntent();
        Intent redirect = shadowOf(Host.start(tap, LoginActivity.class)).getNextStartedActivity();
        // A controller is kept so the activity can later be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, redirect).setup();
        FragmentManager shown = controller.get().getSupportFragmentManager();
        // Fragment transactions from onCreate may still be pending, and executing them lets
        // findFragmentById see the shown fragment.
        shown.executePendingTransactions();
        assertTrue(shown.findFragmentById(R.id.container_body) instanceof CommunicationFragment);

        controller.get().onBackPressed();
        // After back returns to Home, pause and resume must not reopen CommunicationFragment from
        // the original intent. That is the "once" in the test name.
        controller.pause().resume();
        shown.executePendingTransactions();
        assertTrue(shown.findFragmentById(R.id.container_body) instanceof HomeFragment);
        assertEquals("Home", ((TextView) controller.get().findViewById(R.id.tv_toolbar_main)).getText().toString());
    }

    @Test
    public void typeIdOpensItsScreen() {
        // Each case reads "type short-class {sorted extras}". For example, type 0 with event "A1"
        // and enrollment "E1002" names ViewAssignmentActivity with circulars_id=A1 and
        // notification_en_no=E1002. Type 7 names MainActivity with no extras.
        String[] cases = {"0 .Activity.ViewAssignmentActivity {circulars_id=A1, notification_en_no=E1002}",
                "1 .Activity.ViewHomeworkActivity {circulars_id=A1}", "2 .Activity.ViewCircularsActivity {circulars_id=A1}",
                "3 .Activity.ViewEmailActivity {circulars_id=A1}", "5 .Activity.ViewNewsActivity {circulars_id=A1}",
                "4 .Activity.Dashbord.DashbordActivity {i_dashbord_enrollment_no=E1002, id=4}",
                "6 .Activity.Drawer.MainActivity {communication_id=6}", "7 .Activity.Drawer.MainActivity {}"};
        for (String c : cases) {
            // Only the first character is parsed, so every case's type is a single digit.
            Intent i = MyFirebaseMessagingService.getTypeId(RuntimeEnvironment.getApplication(),
                    Integer.parseInt(c.substring(0, 1)), "A1", "E1002");
            // A TreeMap sorts keys, so the map's toString has a fixed order. Null extras give
            // "{}".
            Map<String, String> extras = new TreeMap<>();
            for (String key : i.getExtras() == null ? Collections.<String>emptySet() : i.getExtras().keySet()) {
                extras.put(key, i.getStringExtra(key));
            }
            // getShortClassName drops the package prefix, leaving the ".Activity..." form used in
            // the cases.
            assertEquals(c.substring(2), i.getComponent().getShortClassName() + " " + extras);
        }
    }

    @Test
    public void newTokenIsSentAsGcmIdAtTheNextLogin() throws Exception {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok123");
        StringBuffer sent = new StringBuffer();
        // Only the port of school_url is used, so the relay can reach the real server on loopback.
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.school_url)).getPort();
        ProxySelector before = ProxySelector.getDefault();
        // the login posts go through a recorder that passes them on to the school server
        try (ServerSocket recorder = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> relay(recorder, port, sent)).start();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Only requests to "/authenticate_parent" go through the recorder; all other
                    // requests connect directly.
                    return Collections.singletonList(uri.getPath().endsWith("/authenticate_parent")
                            ? new Proxy(Proxy.Type.HTTP, recorder.getLocalSocketAddress()) : Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                }
            });
            Host.login("P1001", "asha2024");
            // the login screen's post and the app's silent re-login
            assertTrue(Host.waitFor(() -> sent.toString().split("&gcm_id=tok123", -1).length == 3));
        } finally {
            // The default selector is global to the JVM, so it is restored for tests that run
            // later.
            ProxySelector.setDefault(before);
        }
    }

    /**
     * For each accepted connection, the request bytes are copied to the server on a new thread and
     * recorded in sent. The response is copied back on this thread into a discarded buffer. The
     * loop ends when accept fails after the recorder socket closes.
     */
    private static void relay(ServerSocket recorder, int port, StringBuffer sent) {
        while (true) {
            // Both sockets close when the response copy ends, which also ends the request copy's
            // read.
            try (Socket app = recorder.accept(); Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
                new Thread(() -> copy(app, server, sent)).start();
                copy(server, app, new StringBuffer());
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void copy(Socket from, Socket to, StringBuffer seen) {
        try {
            InputStream in = from.getInputStream();
            // Bytes are copied one at a time and appended as chars, so the form-encoded body can
            // be searched as text. StringBuffer is synchronized, so the test thread can read it
            // while relay threads append.
            for (int b; (b = in.read()) != -1; seen.append((char) b)) {
                to.getOutputStream().write(b);
            }
        } catch (IOException closed) {
            // the other side is done
        }
    }

    private static List<Notification> tray() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Every message carries enrollment "E1002" and the title "New assignment"; only the type and
     * event ids vary.
     */
    private static void push(String typeId, String eventId) {
        Map<String, String> data = new HashMap<>();
        data.put("type_id", typeId);
        data.put("event_id", eventId);
        data.put("enrollment_no", "E1002");
        data.put("title", "New assignment");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }
}
