/*
 * Drives the login form: local checks for empty fields, a good login that opens MainActivity with
 * the first child's name and number in the drawer header, and refusals from the server. setUp
 * clears the stored session with Host.phone, so every test starts on the form. Messages are read
 * from the snackbar's text view, polled through Host.waitFor because server answers arrive
 * asynchronously.
 */
package com.peldelix.eth.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // Without clearing the store, a session left by an earlier login would make LoginActivity
        // finish at once instead of showing the form.
        Host.phone();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void loginAsksForTheMissingField() {
        Button login = activity.findViewById(R.id.btn_login);
        // With both fields empty, the username is the one reported.
        login.performClick();
        assertEquals("Please enter Username!", snackbarText());

        ((EditText) activity.findViewById(R.id.et_username_login)).setText("P1001");
        // With the username filled, the missing password is reported next.
        login.performClick();
        assertEquals("Please enter Password!", snackbarText());
    }

    @Test
    public void goodPasswordOpensMainWithTheFirstChild() {
        // Host.login builds its own LoginActivity after Host.phone, so the activity from setUp
        // plays no part here.
        MainActivity main = Host.login("P1001", "asha2024");
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.tv_nav_header)).getText().toString());
        assertEquals("E1001", ((TextView) header.findViewById(R.id.tv_en_no_nav_header)).getText().toString());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() {
        // Each row holds a username, a password and the server's refusal text: a wrong password,
        // and an account with no student linked.
        String[][] cases = {
                {"P1001", "wrong", "Invalid username or password"},
                {"P3001", "nochild1", "No student is linked to this account"},
        };
        for (String[] c : cases) {
            ((EditText) activity.findViewById(R.id.et_username_login)).setText(c[0]);
            ((EditText) activity.findViewById(R.id.et_password_login)).setText(c[1]);
            activity.findViewById(R.id.btn_login).performClick();
            // The result is ignored on purpose. The assertEquals below then reports the text
            // actually shown if the expected one never appeared.
            Host.waitFor(() -> c[2].equals(shownSnackbar()));
            assertEquals(c[0], c[2], shownSnackbar());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
            assertFalse(activity.isFinishing());
            // No intent was queued, so the refusal did not start MainActivity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private String snackbarText() {
        Host.waitFor(() -> shownSnackbar() != null);
        return shownSnackbar();
    }

    private String shownSnackbar() {
        // The support library's snackbar text view is searched in the activity's hierarchy. It is
        // null while no snackbar is shown.
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
