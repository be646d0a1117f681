/*
 * Robolectric tests of the screen that adds a device by its bar code. Setup resets the cloud,
 * signs in, maps one bar code to a MAC and opens the screen. A code from the scanner screen's
 * result fills the field, and connect binds the device under the 10000006 prefix followed by that
 * MAC and closes with RESULT_OK. An unknown code must show the cloud's message and keep the screen
 * open.
 */
package com.talvefen.deluyi.heater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class GprsConfigActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private Activity gprs;
    private EditText barCode;

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        // Only this code is known to the cloud; any other code is refused with the cloud's
        // message.
        CloudStandIn.state().barcodes.put("GP20240001", "a4c1385f2e09");
        gprs = Robolectric.buildActivity(GprsConfigActivity_.class, GprsConfigActivity_.builder(context).get()).setup().get();
        barCode = gprs.findViewById(R.id.et_bar_code);
    }

    @Test
    public void aScannedBarCodeAddsTheDeviceUnderThePrefixAndItsMac() {
        gprs.findViewById(R.id.iv_scan_bar_code).performClick();
        Intent scan = shadowOf(gprs).getNextStartedActivityForResult().intent;
        // The scanner's result is delivered by hand with the code in the BAR_CODE extra, and the
        // screen must copy it into the field.
        shadowOf(gprs).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("BAR_CODE", "GP20240001"));
        assertEquals("GP20240001", barCode.getText().toString());

        gprs.findViewById(R.id.connectStart).performClick();
        Idle.until(gprs::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(gprs).getResultCode());
        // With the cloud reset, the one binding map holds the device id made from the prefix and
        // the mapped MAC, stored with the value "0".
        assertEquals("0", CloudStandIn.state().bindings.values().iterator().next().get("10000006a4c1385f2e09"));
    }

    @Test
    public void anUnknownBarCodeShowsTheCloudsMessage() {
        // The spaces around the code do not stop the attempt: it still reaches the cloud, whose
        // own text comes back as the toast, and the screen stays open.
        barCode.setText(" GP0000 ");
        gprs.findViewById(R.id.connectStart).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("无效的条码", ShadowToast.getTextOfLatestToast());
        assertFalse(gprs.isFinishing());
    }
}
