/*
 * Drives WifiScanner and BleScanner against Robolectric's shadow Wi-Fi manager and Bluetooth
 * adapter, seeding results into the shadows and delivering them by idling the main looper. The
 * Wi-Fi test checks that the callback gets both the full list and the prefix-filtered one. The BLE
 * test checks the enable-Bluetooth request, the start and finish events, and how a repeated
 * address is marked.
 */
package ble.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.talvefen.sdk.bean.APBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ble.callback.WifiScanCallback;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void wifiScanReportsEveryNetworkAndThoseOfTheDevicePrefix() {
        // This permission is granted so the scanner may read the scan results.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.ScanResult home = new android.net.wifi.ScanResult();
        home.SSID = "HomeNet";
        android.net.wifi.ScanResult heater = new android.net.wifi.ScanResult();
        heater.SSID = "heater-01";
        shadowOf(wifi).setScanResults(Arrays.asList(home, heater));
        final List<String> reported = new ArrayList<>();

        // The prefix is upper case and the SSID lower case, so the match ignores case, and only
        // HomeNet is left out of the filtered list.
        WifiScanner.getInstance(context).startScan(new String[]{"HEATER"}, new WifiScanCallback() {
            @Override
            public void onResult(List<android.net.wifi.ScanResult> all, List<android.net.wifi.ScanResult> filtered) {
                reported.add(all.size() + " " + filtered.get(0).SSID);
            }

            @Override
            public void onError(int code) {
                reported.add("error " + code);
            }
        });
        // The result arrives through a posted callback, so nothing is reported until the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        // A single entry means one result and no error: both networks in the full list, with
        // heater-01 first in the filtered one.
        assertEquals(Arrays.asList("2 heater-01"), reported);
    }

    @Test
    public void bleScanAsksToSwitchBluetoothOnThenReportsEachDeviceAsNewOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // With Bluetooth off, the check fails and asks the activity to start the enable request
        // under REQUEST_ENABLE_BLUETOOTH.
        assertFalse(BleScanner.getInstance().checkPermission(activity));
        assertEquals(BleScanner.REQUEST_ENABLE_BLUETOOTH, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(adapter).setEnabled(true);
        // The record is one advertising structure: the length 7 counts the type byte 0x09, a
        // complete local name, plus the six letters of Heater.
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{7, 0x09, 'H', 'e', 'a', 't', 'e', 'r'});
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), record, -40, 1));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), record, -50, 2));
        // Two results share one address and the third has another, each with its own signal
        // strength and timestamp.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), record, -60, 3));
        final List<String> events = new ArrayList<>();
        final int[] newOnes = {0};

        BleScanner.getInstance().startScan(new BleScanner.ScanCallback() {
            @Override
            public boolean hasPermissions(String[] permissions) {
                return true;
            }

            @Override
            public void onScanStarted() {
                events.add("started");
            }

            @Override
            public void onScanFinished() {
                events.add("finished");
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void onResult(APBean bean, boolean isNew) {
                if (isNew) newOnes[0]++;
                events.add(bean.getDisplayName());
            }
        }, "token", "1");
        // Ten seconds of looper time lets the scan finish on its own, with no stop call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Every result is reported, repeats included, between the started and finished events.
        assertEquals(Arrays.asList("started", "Heater", "Heater", "Heater", "finished"), events);
        // Only the first sight of each address counts as new, so 2 of the 3 results.
        assertEquals(2, newOnes[0]);
        // A finished scan leaves no scan running on the adapter.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }
}
