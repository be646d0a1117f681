package ble.callback;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * What WifiScanner reports for one scan.
 */
public interface WifiScanCallback {
    /**
     * all holds every network found, filtered those whose SSID starts with one of the scan's
     * prefixes (the same list when the scan has none).
     */
    void onResult(List<ScanResult> all, List<ScanResult> filtered);

    /**
     * 100: no permission to switch Wi-Fi on; 200: switching it on failed; 101: no permission to
     * read the results, or no results.
     */
    void onError(int code);
}
