package com.peldelix.eth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.peldelix.eth.Activity.LoginActivity;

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
