/*
 * Robolectric tests for the soft-AP Wi-Fi list: the phone is set up on "HomeNet" with three
 * networks in range, one heater access point is tapped, and a router is chosen on the config
 * screen. DeviceStandIn plays the heater reached through that access point and records what it
 * receives, and CloudStandIn records the resulting binding. setUp and tearDown both clear the
 * WifiScanner singleton, since it keeps the first Application it gets while each test runs with a
 * new one. A second test checks that an interrupted permission request leaves the list empty.
 */
package com.talvefen.deluyi.heater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ble.provision.WifiScanner;
import launcher.StartApp;
import standin.cloud.CloudStandIn;
import standin.device.DeviceStandIn;
import testsupport.Idle;
import testsupport.StartedActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanWifiAPListActiivtyTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private DeviceStandIn device;

    @Before
    public void setUp() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        device = new DeviceStandIn("a4c1385f2e02");
        System.clearProperty("heater.config.timeout");
        forgetScanner();
    }

    @After
    public void tearDown() throws Exception {
        device.close();
        forgetScanner();
    }

    /** The scanner keeps the first application it is given, and each test runs a new one. */
    private static void forgetScanner() throws Exception {
        // The static field is cleared by reflection because WifiScanner offers no reset; the next
        // call creates a new instance for this test's Application.
        Field instance = WifiScanner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void softApSendsTheRouterPickedInTheSpinnerWithItsSavedPasswordToTheTappedAccessPoint() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A saved configuration whose id becomes the connected network's id, so the test can check
        // later that the phone goes back to it.
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration SSIDs are stored in double quotes, as the platform expects.
        home.SSID = "\"HomeNet\"";
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("HomeNet");
        shadowOf(connected).setNetworkId(wifi.addNetwork(home));
        shadowOf(wifi).setConnectionInfo(connected);
        List<ScanResult> nearby = new ArrayList<>();
        for (String ssid : new String[]{"HomeNet", "Office", "Heater-AP"}) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            nearby.add(result);
        }
        // Three networks are in range in this order; the tap at position 2 picks "Heater-AP".
        shadowOf(wifi).setScanResults(nearby);
        // A saved password for "Office" only; choosing that router on the config screen has to
        // fill the password field from it.
        PreferenceUtil.saveWifiPassword(context, "Office", "office-pass");

        Activity list = Robolectric.buildActivity(ScanWifiAPListActiivty_.class,
                ScanWifiAPListActiivty_.intent(context).get()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView networks = list.findViewById(R.id.apListView);
        assertEquals(3, networks.getAdapter().getCount());
        networks.performItemClick(null, 2, 2);
        Activity config = StartedActivity.open(list);
        Spinner routers = config.findViewById(R.id.ssidSpinner);
        // The spinner lists all three scanned networks; index 1 is "Office".
        assertEquals(3, routers.getCount());
        routers.setSelection(1);
        // The spinner's selection callback is posted, so the looper runs before the password field
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("office-pass", ((EditText) config.findViewById(R.id.pwEdit)).getText().toString());
        config.findViewById(R.id.connectStart).performClick();
        Idle.until(config::isFinishing);

        // Fields 0, 2 and 3 of what the heater received; the expected string is "1", the router
        // name and its saved password.
        assertEquals("1 Office office-pass", device.received[0] + " " + device.received[2] + " " + device.received[3]);
        assertEquals("0", CloudStandIn.state().bindings.values().iterator().next().get(device.answeredId));
        // After provisioning the phone is put back on the network it was connected to before the
        // tap.
        assertEquals(connected.getNetworkId(), shadowOf(wifi).getLastEnabledNetwork().first.intValue());
        shadowOf(list).receiveResult(config.getIntent(), shadowOf(config).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    /** A permission request that is interrupted brings no results: the list shows its empty header. */
    @Test
    public void anInterruptedPermissionRequestShowsTheEmptyList() {
        // The activity is built without granting any permission, so the screen's own request is
        // the one that is answered.
        ScanWifiAPListActiivty list = Robolectric.buildActivity(ScanWifiAPListActiivty_.class,
                ScanWifiAPListActiivty_.intent(context).get()).setup().get();
        // Empty arrays are how an interrupted request arrives: no permission is granted or
        // refused, so no scan runs.
        list.onRequestPermissionsResult(1, new String[0], new int[0]);
        // One header view is the empty-list header; a list with results would show no header.
        assertEquals(1, ((ListView) list.findViewById(R.id.apListView)).getHeaderViewsCount());
    }
}
