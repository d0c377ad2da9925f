package com.peldelix.eth.Activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.Snackbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
        Host.phone();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void loginAsksForTheMissingField() {
        Button login = activity.findViewById(R.id.btn_login);
        login.performClick();
        assertEquals("Please enter Username!", snackbarText());

        ((EditText) activity.findViewById(R.id.et_username_login)).setText("P1001");
        login.performClick();
        assertEquals("Please enter Password!", snackbarText());
    }

    private String snackbarText() {
        Host.waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text.getText().toString();
    }
}
