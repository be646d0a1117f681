/*
 * Robolectric tests of the device-configuration screen, which sends Wi-Fi details to a device and
 * binds the answering device in the cloud. Setup starts and resets the cloud, signs in, opens a
 * DeviceStandIn for one MAC address, clears the timeout property, reports a connected network
 * named HomeNet and grants fine location. smartConfig opens the screen directly with a config type
 * and company id; start types a password and taps connect. One test walks the whole path from the
 * main menu through the choice screen and hands results back by hand; others cover a
 * trailing-space password, a silent device timing out, and the help and password-visibility
 * buttons.
 */
package com.talvefen.deluyi.heater.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.device.DeviceStandIn;
import testsupport.Idle;
import testsupport.StartedActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigDeviceActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private DeviceStandIn device;

    @Before
    public void setUp() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        device = new DeviceStandIn("a4c1385f2e01");
        // Cleared every time so the short timeout one test sets does not carry into the others.
        System.clearProperty("heater.config.timeout");
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("HomeNet");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connected);
        // Android ties reading the Wi-Fi name to location permission, so it is granted before any
        // screen is built.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Each test makes its own device for the same MAC, so the previous one is closed first.
        device.close();
    }

    /**
     * The company id is always 1000 here, matching what the choice screen passes in the real path.
     */
    private Activity smartConfig(int configType) {
        return Robolectric.buildActivity(ConfigDeviceActivity_.class, ConfigDeviceActivity_.intentBuilder(context)
                .withConfigType(configType).withCompanyId("1000").get()).setup().get();
    }

    private static void start(Activity config, String password) {
        ((EditText) config.findViewById(R.id.pwEdit)).setText(password);
        config.findViewById(R.id.connectStart).performClick();
    }

    @Test
    public void smartConfigAddsTheDeviceThatAnsweredAndTheDeviceListShowsIt() throws Exception {
        ActivityController<MainMenuActivity_> menu = Robolectric.buildActivity(MainMenuActivity_.class,
                MainMenuActivity_.newIntentBuilder(context).get()).setup();
        // The main menu's right button opens the choice screen; StartedActivity.open builds
        // whatever activity the given one started last.
        menu.get().findViewById(R.id.rightBtn).performClick();
        Activity choice = StartedActivity.open(menu.get());
        choice.findViewById(R.id.smartConfig601).performClick();
        Activity config = StartedActivity.open(choice);
        // The network name is prefilled from the connection info set up in setUp.
        assertEquals("HomeNet", ((TextView) config.findViewById(R.id.ssidEdit)).getText().toString());

        start(config, "secret");
        Idle.until(config::isFinishing);

        // The device must receive the config type, the company id, the network name and the
        // password, in that order; type 2 is what the smartConfig601 button passes.
        assertArrayEquals(new String[]{"2", "1000", "HomeNet", "secret"}, device.received);
        assertEquals(context.getString(R.string.device_add_ok), ShadowToast.getTextOfLatestToast());
        // With the cloud reset, the single binding map holds the answered device, stored with the
        // value "0".
        assertEquals("0", CloudStandIn.state().bindings.values().iterator().next().get(device.answeredId));
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // Robolectric does not pass results back on its own, so each result is delivered by hand:
        // the config screen's OK makes the choice screen finish with OK, and that result then goes
        // to the menu.
        shadowOf(choice).receiveResult(config.getIntent(), Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertTrue(choice.isFinishing());
        shadowOf(menu.get()).receiveResult(choice.getIntent(), Activity.RESULT_OK, null);
        // Pausing and resuming the menu makes it load the device list again, which must come to
        // two entries, one of them the device that answered.
        menu.pause().resume();
        GridView grid = menu.get().findViewById(R.id.smart_device_list);
        Idle.until(() -> grid.getAdapter().getCount() == 2);
        assertTrue(device.answeredId.equals(((IotDevice) grid.getAdapter().getItem(0)).getId())
                || device.answeredId.equals(((IotDevice) grid.getAdapter().getItem(1)).getId()));
    }

    @Test
    public void aPasswordEndingInASpaceIsSentOnlyOnceConfirmedAndADeviceAlreadyBoundCountsAsAdded() {
        // The device is bound ahead of time under the 10000006 prefix plus its MAC, and the screen
        // must still report success instead of failing on the existing binding.
        CloudStandIn.state().addDevice("10000006a4c1385f2e01", CloudStandIn.state().accountByName("13800000000"));
        Activity config = smartConfig(6);

        // A password ending in a space first raises a confirmation dialog, and the null received
        // array proves nothing was sent before it is accepted.
        start(config, "secret ");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(device.received);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(config::isFinishing);

        // The trailing space is kept in the password the device receives.
        assertEquals("secret ", device.received[3]);
        assertEquals(context.getString(R.string.device_add_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    }

    @Test
    public void aDeviceThatNeverAnswersEndsInTheFailMessageAndCloses() {
        device.answering = false;
        // The timeout is set through a system property before the screen is built so the silent
        // device ends the attempt within the test.
        System.setProperty("heater.config.timeout", "1000");
        Activity config = smartConfig(3);

        start(config, "secret");
        Idle.until(config::isFinishing);

        assertEquals(context.getString(R.string.device_config_fail), ShadowToast.getTextOfLatestToast());
        // After a failed attempt the screen must not report RESULT_OK, so a caller will not count
        // a device as added.
        assertNotEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    }

    @Test
    public void helpShowsTheHowToAndTheEyeShowsAndHidesThePassword() {
        Activity config = smartConfig(2);
        EditText password = config.findViewById(R.id.pwEdit);

        config.findViewById(R.id.iv_tip).performClick();
        TextView help = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The help dialog text must begin with the step text shown here, so a changed help string
        // breaks this check.
        assertTrue(help.getText().toString().startsWith("1. 长按设备的配网键"));
        config.findViewById(R.id.iv_see_password).performClick();
        // Each tap on the eye swaps the transformation: first to show the password, then back to
        // hiding it.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        config.findViewById(R.id.iv_see_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
