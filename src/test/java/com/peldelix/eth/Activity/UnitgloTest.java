/*
 * LoginActivity starts UnitgloService on creation, and a start command makes the service stop
 * itself. UnitgloMsgActivity shows the text it receives in the extra "tv_msg_unitglo".
 */
package com.peldelix.eth.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.peldelix.eth.Class.UnitgloService;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnitgloTest {

    @Test
    public void loginScreenStartsUnitgloService() {
        Host.phone();
        Robolectric.setupActivity(LoginActivity.class);
        // The started service is read from the application's shadow, since Robolectric only
        // records the intent and does not run the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UnitgloService.class.getName(), started.getComponent().getClassName());
        // The service is built from the recorded intent so it sees the same extras.
        // startCommand(0, 1) passes flags 0 and start id 1.
        UnitgloService service = Robolectric.buildService(UnitgloService.class, started).create().startCommand(0, 1).get();
        // isStoppedBySelf is true only if the service called stopSelf during create or the start
        // command.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unitgloMsgShowsTheMessageHandedToIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitgloMsgActivity.class)
                .putExtra("tv_msg_unitglo", "School closes at noon");
        UnitgloMsgActivity screen = Robolectric.buildActivity(UnitgloMsgActivity.class, intent).setup().get();
        assertEquals("School closes at noon", ((TextView) screen.findViewById(R.id.tv_msg_unitglo)).getText().toString());
    }
}
