/*
 * Checks how a stored session is handled when the app starts again. A second LoginActivity built
 * after Host.login finishes at once and starts MainActivity. MainActivity then checks the stored
 * session with the server in the background, and a refusal sends it back to the login screen. The
 * tests also cover a push tap with no session and the drawer item that logs out. startsNothing
 * keeps the main looper running for 3 s so that a redirect arriving late is still seen.
 */
package com.peldelix.eth.Activity.Drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Staying logged in across starts, the silent re-login, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void storedSessionGoesStraightToMain() {
        // Host.login leaves the session in LoginActivity.sharedPreferencesDatabase. The next
        // activity is built without Host.phone, so that stored value is kept.
        Host.login("P1001", "asha2024");
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        // Finishing before any input shows that LoginActivity found the stored session and skipped
        // the form.
        assertTrue(again.isFinishing());
        MainActivity main = Host.start(shadowOf(again).getNextStartedActivity(), MainActivity.class);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.tv_nav_header)).getText().toString());
        assertEquals("E1001", ((TextView) header.findViewById(R.id.tv_en_no_nav_header)).getText().toString());
        // The background check answers asynchronously, so a rejection would start LoginActivity
        // some time after setup. Waiting 3 s with nothing started proves the check accepted the
        // session.
        assertTrue("the accepted silent re-login logged out", startsNothing(main));
    }

    @Test
    public void storedSessionTheServerRejectsReturnsToLogin() {
        Host.login("P1001", "asha2024");
        // Only the stored password changes. LoginActivity still sees a session and opens
        // MainActivity, but the server refuses the silent re-login.
        LoginActivity.sharedPreferencesDatabase.addData("password", "changed");
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        MainActivity main = Host.start(shadowOf(again).getNextStartedActivity(), MainActivity.class);
        assertTrue(Host.waitFor(main::isFinishing));
        LoginActivity login = Host.start(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
        // A login screen that stays open found no stored session, which shows MainActivity cleared
        // it before redirecting.
        assertFalse("the stored session was not wiped", login.isFinishing());
    }

    @Test
    public void withoutStoredSessionMainSendsToLoginOnce() {
        // as when a push message is opened on a phone that is not logged in
        Host.phone();
        // The type_id extra is what a push tap carries. Host.phone has cleared the store, so there
        // is no session.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type_id", "6");
        LoginActivity opened = Robolectric.buildActivity(LoginActivity.class, push).setup().get();
        MainActivity main = Host.start(shadowOf(opened).getNextStartedActivity(), MainActivity.class);
        assertTrue(main.isFinishing());
        Host.start(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
        // The one redirect has already been taken by Host.start, so any further started intent
        // would be a duplicate login screen.
        assertTrue("a second login screen was started", startsNothing(main));
    }

    @Test
    public void logoutReturnsToLoginWithTheSessionWiped() {
        MainActivity main = Host.login("P1001", "asha2024");
        // Selecting the drawer item with id 90 should finish MainActivity and lead to a login
        // screen with the stored keys removed.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(90));
        assertTrue(Host.waitFor(main::isFinishing));
        LoginActivity login = Host.start(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
        assertFalse(login.isFinishing());
        // Both keys must be gone; otherwise the new LoginActivity would finish itself and skip the
        // form.
        assertNull(LoginActivity.sharedPreferencesDatabase.getData("parent_id"));
        assertNull(LoginActivity.sharedPreferencesDatabase.getData("password"));
    }

    /** Runs the main looper for 3 s (time for a late server answer): true if the activity started nothing more. */
    private static boolean startsNothing(Activity activity) {
        // The limit is wall-clock time, so background network threads get 3 real seconds to
        // answer.
        long end = System.nanoTime() + 3_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // peekNextStartedActivity leaves the intent queued, so a caller can still take it with
            // getNextStartedActivity afterwards.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return false;
            }
            // The pause lets worker threads post their results before the looper is run again.
            SystemClock.sleep(20);
        }
        return true;
    }
}
