/*
 * Runs one BLE scan at a time for ten seconds and hands each advertisement to a ScanCallback.
 * startScan asks the callback whether it is ready and holds the permissions, stops any scan
 * already running together with its pending timer, clears the set of seen addresses and starts the
 * platform scanner. The main-thread handler later runs stopScan, which stops the scanner and
 * reports the end. Each result is wrapped in an APBean keyed by the device address, and the set
 * tells whether that address is new in this scan. The single instance keeps the scanner, callback
 * and set from one scan to the next.
 */
package ble.provision;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.talvefen.sdk.bean.APBean;
import com.talvefen.sdk.bluetooth.ScanDeviceResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Scans for BLE devices for a fixed period and reports each advertisement as an APBean keyed by
 * the device's address.
 */
public class BleScanner {
    /**
     * The request code of the enable-Bluetooth screen; its result comes back to the activity's
     * onActivityResult.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 129;
    /**
     * startScan posts stopScan this many milliseconds after starting, so each scan ends about ten
     * seconds in.
     */
    private static final long SCAN_PERIOD_MS = 10000;

    private static BleScanner instance;

    /**
     * Bound to the main looper, so stopScan runs on the main thread whichever thread called
     * startScan.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Addresses seen in the current scan. It is cleared at each start, and HashSet.add returns
     * false for an address already held, so the first result from an address gives isNew true and
     * its repeats give false.
     */
    private final Set<String> foundKeys = new HashSet<>();
    private BluetoothLeScanner scanner;
    /**
     * Null until the first startScan gets past its checks; after that it marks a scan that may
     * still be running and must be stopped before another begins.
     */
    private ScanCallback callback;

    public interface ScanCallback {
        /**
         * Gets the permissions a scan needs; the scan goes ahead only when this returns true.
         */
        boolean hasPermissions(String[] permissions);

        void onScanStarted();

        void onScanFinished();

        /**
         * Asked first; false stops the scan from starting.
         */
        boolean isReady();

        /**
         * isNew is true for the first result of a device in this scan, false for its repeats.
         */
        void onResult(APBean bean, boolean isNew);
    }

    /**
     * One platform callback shared by every scan; the same object goes to startScan and stopScan,
     * so the scanner can match each stop to its start.
     */
    private final android.bluetooth.le.ScanCallback leCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanDeviceResult device = new ScanDeviceResult(result);
            String key = result.getDevice().getAddress();
            // add runs before onResult, so isNew already counts this result: the first
            // advertisement from an address gives true and a second one from the same address
            // gives false.
            callback.onResult(new APBean(key, device.getName(), device), foundKeys.add(key));
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            // Stops the scanner that startScan saved; onScanFinished is called only after the
            // scanner has stopped.
            scanner.stopScan(leCallback);
            callback.onScanFinished();
        }
    };

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }

    /**
     * True when Bluetooth is on. Otherwise asks the user to switch it on, with request code 129,
     * and returns false.
     */
    public boolean checkPermission(Activity activity) {
        // getDefaultAdapter returns null on a device without Bluetooth, and that case also falls
        // through to the enable request.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        return false;
    }

    /**
     * A new scan replaces one that is running. The token and mode are the vendor cloud's scan
     * options; the scan on this phone needs neither.
     */
    public void startScan(ScanCallback callback, String token, String mode) {
        // isReady is checked first and hasPermissions only when it passes; either false returns at
        // once, leaving any running scan untouched and reporting nothing.
        if (!callback.isReady() || !callback.hasPermissions(scanPermissions())) {
            return;
        }
        if (this.callback != null) {
            // Drops the earlier scan's pending stop so its timer cannot cut the new scan short;
            // the earlier scan is then stopped on its own scanner before that field is replaced.
            handler.removeCallbacks(stopScan);
            scanner.stopScan(leCallback);
        }
        this.callback = callback;
        foundKeys.clear();
        // The scanner is fetched again at every start rather than reused from an earlier scan.
        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // The callback hears that the scan started before the scanner can deliver any result.
        callback.onScanStarted();
        scanner.startScan(leCallback);
        handler.postDelayed(stopScan, SCAN_PERIOD_MS);
    }

    private static String[] scanPermissions() {
        // From S (API 31) scanning needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT as well as fine
        // location; older releases ask only for location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }
}
