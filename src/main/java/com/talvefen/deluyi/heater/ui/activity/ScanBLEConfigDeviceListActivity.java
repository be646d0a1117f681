/*
 * Lists nearby Bluetooth devices that can be configured and starts configuration for the one the
 * user taps. On devices below KitKat, setupViews shows a dialog that closes the screen. Otherwise
 * it builds a BLE controller, binds apList to the adapter and list, and scans if BleScanner's
 * permission check passes. The scanner reports back through onScanStarted, onResult and
 * onScanFinished: new devices are appended, a repeated key updates the matching entry, and an
 * empty-state header appears while the list is empty. Pulling down clears the list and rescans. A
 * tap parses the device's advertisement into a device code and opens the configuration screen for
 * a result.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import ble.provision.BleScanner;
import app.heater.sdk.context.AppContext;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.BluetoothApListAdapter;
import com.talvefen.sdk.bean.APBean;
import com.talvefen.sdk.bluetooth.BLEAdvertising;
import com.talvefen.sdk.bluetooth.BleController;
import com.talvefen.sdk.bluetooth.BleControllerBuilder;
import com.talvefen.sdk.bluetooth.ScanDeviceResult;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;
import com.talvefen.sdk.util.DialogUtil;

import app.heater.constants.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wifiaplist)
public class ScanBLEConfigDeviceListActivity extends BaseActivity implements AbPullToRefreshView.OnRefreshListener, BleScanner.ScanCallback {

    /**
     * Filled from R.id.apListPullView, not by field name, in the subclass's onViewChanged.
     */
    @ViewById
    PullToRefreshView pullToRefreshView;

    /**
     * Filled from R.id.apListView in the subclass's onViewChanged.
     */
    @ViewById
    ListView listView;

    /**
     * Backing list shared with apAdapter and changed in place, so the adapter sees updates after
     * notifyDataSetChanged.
     */
    List<APBean> apList;

    BleScanner bleScanner;

    /**
     * Inflated once and reused, so the same instance that was added as a header can be removed
     * again.
     */
    View emptyView;

    BluetoothApListAdapter apAdapter;

    /**
     * Built in setupViews with the app's default profile and released in onDestroy.
     */
    protected BleController bleClient;

    @Override
    protected void setupViews() {
        super.setupViews();
        showTitle(R.string.device_add);

        // On this path apList, bleScanner and apAdapter are left null, because the method returns
        // before creating them.
        if (!isBleSupported()) {
            showOldVersionDialog();
            return;
        }
        bleClient = BleControllerBuilder.with(this, AppConfig.DEFAULT_PROFILE)
                .build();

        apList = new ArrayList<>();
        bleScanner = BleScanner.getInstance();
        apAdapter = new BluetoothApListAdapter(this, apList);
        listView.setAdapter(apAdapter);

        pullToRefreshView.setOnRefreshListener(this);
        // Only pull-down refresh is used; loading more is turned off.
        pullToRefreshView.setLoadMoreEnabled(false);


        // Scanning starts now only if the permission check passes. Otherwise, a RESULT_OK for
        // REQUEST_ENABLE_BLUETOOTH starts it later, and any other result for that request finishes
        // the activity.
        if (bleScanner.checkPermission(this)) {
            startScan();
        }


    }

    /**
     * Called when a scan finishes. It ends any pull-to-refresh still running, then shows the empty
     * header only when nothing was found. The header count check stops the empty view from being
     * added twice.
     */
    private void updateHeaderView(){
        if (listView != null && pullToRefreshView.isRefreshing()) {
            pullToRefreshView.onRefreshComplete();
        }
        if (apList.size() == 0) {
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(getEmptyView());
            }
        } else {
            // Removing a view that is not a header returns false and changes nothing, so this can
            // run on every call.
            listView.removeHeaderView(getEmptyView());
        }
    }

    private View getEmptyView(){
        if (emptyView == null) {
            // Inflated without a parent, since it is attached to the list later as a header.
            emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_ap, null);
        }
        return emptyView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BleScanner.REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                startScan();
            } else {
                finish();
            }
        } else {
            // Any other request, such as the configuration screen started with code 1 in
            // onDeviceClick, passes success back to this screen's caller and closes the list. A
            // cancelled configuration leaves the list open.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean hasPermissions(String[] permissions) {
        boolean permission = true;
        for (String p : permissions) {
            // A permission counts as held unless the check gives PERMISSION_DENIED; an empty array
            // leaves permission true and shows no dialog.
            permission = permission && (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_DENIED);
        }
        if (!permission) {
            showLocationPermissionDialog();
        }
        return true;
    }

    private void showLocationPermissionDialog(){
        // The message says that scanning needs location permission and points the user to the app
        // settings; the button closes the activity.
        DialogUtil.createAlertDialog(this, "警告", "扫描周围设备需要定位权限，请到设置->应用管理里授权",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    private void showOldVersionDialog(){
        // Shown from setupViews when isBleSupported is false; pressing the button closes the
        // screen.
        DialogUtil.createAlertDialog(this, "警告", "您的手机系统版本过低，该功能无法使用",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    private void startScan(){
        // Clears old results first, so both the first scan and a refresh start from an empty list.
        // The token from AppContext and the literal "1" go straight to BleScanner.
        if (apList != null && apList.size() > 0) {
            apList.clear();
            apAdapter.notifyDataSetChanged();
        }
        bleScanner.startScan(this, AppContext.getToken(this), "1");
    }

    @Override
    public void onScanStarted() {
        // The dialog stays up until onScanFinished dismisses it.
        showLoadingDialog("正在扫描周围设备");
    }

    @Override
    public void onScanFinished() {
        dismissProgressDialog();
        updateHeaderView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Below KitKat setup returned before building the controller.
        if (bleClient != null) bleClient.release();
    }


    @ItemClick(R.id.apListView)
    void onDeviceClick(int position) {
        // With an empty adapter there is no device to map the tap to, so nothing happens.
        if (apAdapter.getCount() == 0) {
            return;
        }
        // Each entry's data holds the ScanDeviceResult, which supplies the raw scan record and the
        // Bluetooth address.
        ScanDeviceResult r = (ScanDeviceResult) apList.get(position).getData();
        try {
            BLEAdvertising advertising = BLEAdvertising.parse(r.getScanRecord());
            String manufacturer = advertising.getManufacturer().toString();
            // Device code: characters 12-16 of the manufacturer data followed by characters 0-12
            String oldMCode = manufacturer.substring(12,16);
            // Example: manufacturer text "AABBCCDDEEFF1234" followed by more characters gives
            // oldMCode "1234" and mCode "1234AABBCCDDEEFF".
            String mCode = (oldMCode + manufacturer.substring(0,12));
            // Characters 16 to 18 go through ByteUtils.hexToInt, and the number becomes randomNum
            // as text. Text shorter than 18 characters throws StringIndexOutOfBoundsException,
            // which the catch below handles.
            String randomNum = "" + com.talvefen.sdk.util.ByteUtils.hexToInt(manufacturer.substring(16,18));
            // Config type 10 with BLE configuration on. The Bluetooth address fills the SSID slot
            // and the HardwareCmd text is the extra. Request code 1 comes back through
            // onActivityResult.
            ConfigDeviceActivity_.intentBuilder(this).withConfigType(10)
                    .withDeviceSsid(r.getDevice().getAddress())
                    .withExtraObj(new HardwareCmd(mCode, "type", "1", randomNum).toString())
                    .withBleConfig(true).startForResult(1);
        } catch (Exception e) {
            // Any failure while parsing the advertisement, slicing the text or starting the
            // activity is printed and told to the user, and the list stays open.
            e.printStackTrace();
            showToastResource(R.string.device_config_fail);
        }

    }

    public boolean isBleSupported() {
        // Android KitKat or newer counts as supported.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public boolean isReady() {
        // Uses the same BleScanner permission check that setupViews uses before scanning, so it
        // needs bleScanner to have been created.
        return bleScanner.checkPermission(this);
    }

    @Override
    public void onResult(APBean ap, boolean isNew) {
        // Entries are matched by key with TextUtils.equals, so two null keys match. A repeat whose
        // key is not in the list is dropped, not added.
        if (!isNew) {
            for (APBean existing : apList) {
                if (TextUtils.equals(existing.getKey(), ap.getKey())) {
                    existing.setData(ap.getData());
                    existing.setDisplayName(ap.getDisplayName());
                    refreshList();
                    return;
                }
            }
            return;
        }
        // New devices are appended, so the list stays in the order devices were found.
        apList.add(ap);
        refreshList();
    }

    /**
     * Applies the same header rule as updateHeaderView and refreshes the adapter, but does not end
     * pull-to-refresh; that waits for onScanFinished.
     */
    void refreshList(){
        if (apList.size() == 0) {
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(getEmptyView());
            }
        } else {
            listView.removeHeaderView(getEmptyView());
        }
        apAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Clears the list and scans again without rechecking the permission.
        startScan();
    }
}
