/*
 * Runs a one-shot Wi-Fi scan through a shared instance. startScan stores the optional SSID
 * prefixes and the callback in fields, turns Wi-Fi on if needed, registers a receiver for
 * scan-result broadcasts and asks WifiManager to scan. When the broadcast arrives, the receiver
 * unregisters itself, checks ACCESS_WIFI_STATE and passes the results to dispatchResults. That
 * method reports the full list together with the prefix-matched subset. A later startScan call
 * replaces the prefixes and callback of a pending one.
 */
package ble.provision;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.heater.sdk.context.AppContext;
import ble.callback.WifiScanCallback;
import com.talvefen.sdk.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {
    private Context context;
    private WifiManager wifiManager;
    private String[] ssidPrefixes;
    private WifiScanCallback callback;
    private static WifiScanner instance;
    /**
     * Unregistering first means one scan broadcast yields one callback; later broadcasts are
     * ignored until startScan registers it again.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver();

            if (!hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                callback.onError(101);
            } else {
                dispatchResults(wifiManager.getScanResults());
            }
        }
    };

    private void unregisterReceiver() {
        context.unregisterReceiver(scanReceiver);
    }

    private boolean enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            // The result of setWifiEnabled is passed straight back, so a refused request sends
            // startScan into its error branch.
            return wifiManager.setWifiEnabled(true);
        }

        return true;
    }

    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(scanReceiver, filter);

    }

    private WifiScanner(Context context) {
        // The application context is kept because the static instance outlives any caller's
        // context.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiScanner getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (null == instance) {
            synchronized (WifiScanner.class) {
                if (null == instance) {
                    instance = new WifiScanner(context);
                }
            }
        }

        return instance;
    }

    // Case-insensitive match of the SSID against the configured prefixes
    private boolean isSsidAllowed(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        for (String prefix : ssidPrefixes) {
            // Both sides are upper-cased, so prefix "heat" matches SSID "HEATER_01".
            if (ssid.toUpperCase().startsWith(prefix.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPermission(String permission) {
        return PermissionHelper.hasPermission(AppContext.getContext(), permission);
    }

    private void dispatchResults(List<ScanResult> results) {
        if (null == results) {
            callback.onError(101);
            return;
        }

        // With no prefixes, the full list is passed as both arguments.
        if (null != ssidPrefixes) {
            List<ScanResult> filteredResults = new ArrayList<>();
            for (ScanResult result : results) {
                if (isSsidAllowed(result.SSID)) {
                    filteredResults.add(result);
                }
            }
            callback.onResult(results, filteredResults);
        } else {
            callback.onResult(results, results);
        }
    }

    public void startScan(WifiScanCallback callback) {
        startScan(null, callback);
    }

    public void startScan(String[] ssidPrefixes, WifiScanCallback callback) {

        this.ssidPrefixes = ssidPrefixes;

        this.callback = callback;
        if (!enableWifi()) {
            // Error 100 is reported when CHANGE_WIFI_STATE is not granted, and 200 when Wi-Fi
            // could not be enabled despite that permission.
            if (!hasPermission(Manifest.permission.CHANGE_WIFI_STATE)) {
                this.callback.onError(100);
            } else {
                this.callback.onError(200);
            }
        } else {
            registerReceiver();
            // The return value is ignored; results come only through scanReceiver.
            wifiManager.startScan();
        }
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }
}
