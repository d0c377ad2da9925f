/*
 * Builds each activity the app's package declares, one after another, from a single kind of Intent
 * that carries every extra any of those screens might read. The run fails naming the first
 * activity that cannot be set up. It runs after Host.phone().
 */
package com.peldelix.eth;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.peldelix.eth.Class.ImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** Every activity of the manifest is created and laid out: no missing class, layout or view. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void everyActivityOfTheManifestStarts() throws Exception {
        Host.phone();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.peldelix.eth", PackageManager.GET_ACTIVITIES).activities;
        ImageModel image = new ImageModel();
        image.setName("Image 0");
        image.setUrl("-");
        for (ActivityInfo info : activities) {
            // asSubclass throws ClassCastException if a declared class is not an Activity.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // Every screen gets the same extras, so one that reads any of these keys finds a value
            // instead of null.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("circulars_id", "-").putExtra("album_id", "1").putExtra("album_desc", "-")
                    .putExtra("communication_id", "15").putExtra("old_communication_id", "0").putExtra("teacher_id", "T01")
                    .putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(image)));
            // setup() drives the activity through create, start, resume and layout; info.name is
            // the failure message.
            assertNotNull(info.name, Robolectric.buildActivity(type, intent).setup().get());
        }
    }
}
