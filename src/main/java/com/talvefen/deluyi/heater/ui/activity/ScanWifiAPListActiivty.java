/*
 * Lists Wi-Fi networks from a scan and opens device configuration for the one the user picks.
 * initViews binds scanResults to the adapter, shows a loading dialog, and scans unless
 * checkPermission reports that a permission request is under way. The permission result then
 * either starts the scan, or shows a rationale whose button asks again. onResult keeps the cached
 * list and refills scanResults in place; onError only updates the empty header. A tap builds an
 * array of known SSIDs and starts configuration for a result. A successful result closes this list
 * with RESULT_OK.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import ble.callback.WifiScanCallback;
import ble.provision.WifiScanner;

import com.google.android.material.snackbar.Snackbar;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.WifiApListAdapter;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wifiaplist)
public class ScanWifiAPListActiivty extends BaseActivity implements AbPullToRefreshView.OnRefreshListener, WifiScanCallback {


    @ViewById
    PullToRefreshView pullToRefreshView;

    @ViewById
    ListView listView;

    /**
     * scanResults is the list the adapter was built with, so it is only changed in place.
     * cachedResults is replaced on each onResult and is null before the first one.
     */
    List<ScanResult> scanResults, cachedResults;

    WifiApListAdapter wifiAdapter;

    WifiScanner wifiScanner;

    View emptyView;

    /**
     * Request code passed to checkPermission and matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    @AfterViews
    void initViews() {
        showTitle(R.string.device_add);
        scanResults = new ArrayList<>();
        wifiAdapter = new WifiApListAdapter(this, scanResults);
        listView.setAdapter(wifiAdapter);

        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setLoadMoreEnabled(false);
        // The scanner singleton is given the application context, not this activity.
        wifiScanner = WifiScanner.getInstance(getApplicationContext());
        // The loading dialog stays up until onResult arrives or the permission is refused.
        showLoadingDialog(getString(R.string.wifi_scaning));
        // The Wi-Fi scan starts here only when checkPermission returns false.
        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST)) {
            startWifiScan();
        }
    }

    @Override
    public void onResult(List<ScanResult> cachedResults, List<ScanResult> scanResults) {
        dismissProgressDialog();
        this.cachedResults = cachedResults;
        // clear and addAll keep the same list object that wifiAdapter holds.
        this.scanResults.clear();
        this.scanResults.addAll(scanResults);
        wifiAdapter.notifyDataSetChanged();
        refreshList();
    }

    @Override
    public void onError(int missingNum) {
        // Still ends any pull-to-refresh and shows the empty header when no results exist.
        refreshList();
    }

    private void startWifiScan() {
        // Results come back to this activity through onResult or onError.
        wifiScanner.startScan(null, this);
    }

    @ItemClick(R.id.apListView)
    void onNetworkClick(int position) {
        // With no rows there is nothing to pick, so the tap is ignored.
        if (wifiAdapter.getCount() == 0) {
            return;
        }
        // Needs onResult to have run with at least one cached result, because index 0 is
        // written directly. Example: connected "Home", cached [A, B, C] gives ["Home", B, C]; with
        // no connected SSID it gives [A, B, C].
        String[] cacheArray = new String[cachedResults.size()];
        WifiInfo wifiInfo = wifiScanner.getWifiManager().getConnectionInfo();
        if (null != wifiInfo) {
            // When getCurrentSsid gives null or empty text, the loop below fills index 0 with the
            // first cached SSID.
            cacheArray[0] = ConfigDeviceActivity.getCurrentSsid(getApplicationContext());
        }

        // The first entry keeps the connected network's SSID when one was found
        for (int i = 0; i < cachedResults.size(); i++) {
            if (i == 0 && !TextUtils.isEmpty(cacheArray[0])) {
                continue;
            }
            cacheArray[i] = cachedResults.get(i).SSID;
        }
        // The chosen SSID comes from scanResults, and the full SSID list from cachedResults; with
        // no connection info the network id sent is -1.
        ConfigDeviceActivity_.intentBuilder(this).withDeviceSsid(scanResults.get(position).SSID)
                .withAllSsid(cacheArray).withCurrentNetworkId(wifiInfo == null ? -1 : wifiInfo.getNetworkId()).startForResult(1);
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_ap, null);
        }
        return emptyView;
    }

    private void refreshList() {
        // Ends a pull-to-refresh if one is running, then shows the empty header only while there
        // are no results.
        if (pullToRefreshView != null && pullToRefreshView.isRefreshing()) {
            pullToRefreshView.onRefreshComplete();
        }
        if (scanResults.size() == 0) {
            if (listView.getHeaderViewsCount() == 0) {
                // The header count check keeps the empty view from being added a second time.
                listView.addHeaderView(getEmptyView());
            }
        } else {
            listView.removeHeaderView(getEmptyView());
        }
    }

    @Override
    public void onRefresh(AbPullToRefreshView view) {
        // Each pull rechecks the permission, so a refused permission can be requested again here.
        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST)) {
            startWifiScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts: success from the configuration screen is passed to the caller
        // and this list closes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                // Only the first grant result is read; an interrupted request brings none.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startWifiScan();
                } else {
                    // On refusal the loading dialog closes, a rationale appears, and the empty
                    // header is shown.
                    dismissProgressDialog();
                    showLocationRationale(requestCode);
                    refreshList();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showLocationRationale(final int requestCode) {
        // The snackbar's OK button repeats the check with the same request code and starts the
        // scan if checkPermission returns false.
        Snackbar.make(findViewById(android.R.id.content), R.string.location_rationale,
                Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, requestCode)) {
                            startWifiScan();
                        }
                    }
                })
                .show();
    }


}
