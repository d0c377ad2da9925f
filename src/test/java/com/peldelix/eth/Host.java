package com.peldelix.eth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import android.content.Intent;
import android.widget.EditText;

import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The host's part of a run: what the phone gives the app, and waiting for the server's answers. */
public final class Host {

    public static final String DEVICE_ID = "356938035643809";

    private Host() {
    }

    /** A phone with a device id and READ_PHONE_STATE granted; the app's stored session starts empty. */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        LoginActivity.sharedPreferencesDatabase = null;
    }

    /** Logs in from the login screen as a user does and opens the MainActivity it starts. */
    public static MainActivity login(String parentId, String password) {
        phone();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username_login)).setText(parentId);
        ((EditText) login.findViewById(R.id.et_password_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login of " + parentId + " did not finish");
        }
        return start(shadowOf(login).getNextStartedActivity(), MainActivity.class);
    }

    /** Creates and shows the activity that an intent started by the app names. */
    public static <T extends android.app.Activity> T start(Intent intent, Class<T> type) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; false after 15 seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
