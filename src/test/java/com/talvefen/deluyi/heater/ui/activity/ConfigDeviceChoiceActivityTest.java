/*
 * Robolectric test of the screen that offers the ways to configure a device. Each of the seven
 * buttons is clicked in turn, and the activity it started for result is summed up as its simple
 * class name, its configDeviceType extra and its companyId extra. The four smart-config buttons
 * must open one config screen with types 2, 3, 6 and 7 and company id 1000, while the other three
 * open their own screens without those extras. A cancelled result must leave the choice screen
 * open.
 */
package com.talvefen.deluyi.heater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigDeviceChoiceActivityTest {

    @Test
    public void eachWayOpensItsScreenWithItsConfigTypeAndACancelledOneKeepsTheChoiceOpen() {
        Activity choice = Robolectric.buildActivity(ConfigDeviceChoiceActivity_.class,
                ConfigDeviceChoiceActivity_.builder(RuntimeEnvironment.getApplication()).get()).setup().get();
        int[] buttons = {R.id.smartConfig601, R.id.smartConfig7681, R.id.smartConfigAirkiss, R.id.smartConfigAirkissMix7681,
                R.id.commonConfig, R.id.gprsConfig, R.id.bleConfig};
        String[] opened = new String[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            choice.findViewById(buttons[i]).performClick();
            // Taking the next started-for-result intent also removes it, so every pass of the loop
            // reads only the intent its own click queued.
            Intent intent = shadowOf(choice).getNextStartedActivityForResult().intent;
            // The regex strips everything up to the last dot, leaving the simple name; a missing
            // extra reads as 0 or null.
            opened[i] = intent.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + " " + intent.getIntExtra("configDeviceType", 0) + " " + intent.getStringExtra("companyId");
        }

        assertEquals("[ConfigDeviceActivity_ 2 1000, ConfigDeviceActivity_ 3 1000, ConfigDeviceActivity_ 6 1000, "
                + "ConfigDeviceActivity_ 7 1000, ScanWifiAPListActiivty_ 0 null, GprsConfigActivity_ 0 null, "
                + "ScanBLEConfigDeviceListActivity_ 0 null]", java.util.Arrays.toString(opened));
        // Only a cancelled result is sent, and the screen must stay open, unlike the OK result in
        // the config test, which closes it.
        shadowOf(choice).receiveResult(new Intent(choice, GprsConfigActivity_.class), Activity.RESULT_CANCELED, null);
        assertFalse(choice.isFinishing());
    }
}
