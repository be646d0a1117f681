/*
 * Lists nearby Bluetooth LE devices found by BleScanner and starts device configuration for the
 * one tapped. setupViews checks the OS level, creates the BLE controller, the list and its
 * adapter, and starts a scan when the permission check passes; pull-to-refresh and an accepted
 * Bluetooth-enable request start it again. Results arrive through onResult, which appends new
 * entries or updates existing ones by key, and onScanFinished closes the loading dialog and shows
 * an empty header when nothing was found. A successful configuration result is passed back to the
 * caller and this screen closes.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import app.heater.constants.AppConfig;

import app.heater.sdk.context.AppContext;

import ble.provision.BleScanner;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.BluetoothScanListAdapter;
import com.talvefen.sdk.bean.APBean;
import com.talvefen.sdk.bluetooth.BLEAdvertising;
import com.talvefen.sdk.bluetooth.BleController;
import com.talvefen.sdk.bluetooth.BleControllerBuilder;
import com.talvefen.sdk.bluetooth.ScanDeviceResult;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;
import com.talvefen.sdk.util.ByteUtils;
import com.talvefen.sdk.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wifiaplist)
public class Scan6120BLEDeviceListActivity extends BaseActivity implements AbPullToRefreshView.OnRefreshListener, BleScanner.ScanCallback {
    protected BleController bleManager;
    View emptyView;

    @ViewById(R.id.pullToRefresh)
    PullToRefreshView pullToRefresh;
    @ViewById(R.id.listView)
    ListView listView;

    BleScanner bleScanner;
    BluetoothScanListAdapter adapter;

    /**
     * Backs the adapter directly, so every change needs notifyDataSetChanged. It stays null when
     * setupViews returned early on an old OS.
     */
    List<APBean> apList;

    /**
     * 更新扫描状态
     */
    private void updateEmptyState() {
        if (listView != null && pullToRefresh.isRefreshing()) {
            pullToRefresh.onRefreshComplete();
        }
        if (apList.size() == 0) {
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(getEmptyView());
            }
        } else {
            listView.removeHeaderView(getEmptyView());
        }
    }

    /**
     * 空白页
     */
    private View getEmptyView() {
        // Inflated lazily and reused, so removeHeaderView gets the same instance that was added.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(Scan6120BLEDeviceListActivity.this).inflate(R.layout.view_empty_ap, null);
        }
        return emptyView;
    }

    private void showLocationPermissionDialog() {
        DialogUtil.createAlertDialog(this, "警告", "扫描周围设备需要定位权限，请到设置->应用管理里授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    private void showVersionTooLowDialog() {
        DialogUtil.createAlertDialog(this, "警告", "您的手机系统版本过低，该功能无法使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // Clearing old results before scanning keeps a rescan from duplicating entries.
        if (apList != null && apList.size() > 0) {
            apList.clear();
            adapter.notifyDataSetChanged();
        }
        bleScanner.startScan(this, AppContext.getToken(this), "1");
    }

    /**
     * Checks every permission in the array, and a single denial is enough to show the dialog whose
     * button finishes the activity.
     */
    @Override
    public boolean hasPermissions(String[] permissions) {
        boolean isDenied = false;
        for (String permission : permissions) {
            isDenied = isDenied || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
        }
        if (isDenied) {
            showLocationPermissionDialog();
        }
        return true;
    }

    @Override
    public void onScanStarted() {
        showLoadingDialog("正在扫描周围设备");
    }

    @Override
    public void onScanFinished() {
        dismissProgressDialog();
        updateEmptyState();
    }

    /**
     * Returns early while the adapter is empty, which is when the empty header is shown, so a tap
     * on that header never indexes apList.
     */
    @ItemClick(R.id.listView)
    void connectDevice(int position) {
        if (adapter.getCount() == 0) {
            return;
        }
        APBean bean = apList.get(position);
        ScanDeviceResult result = (ScanDeviceResult) bean.getData();

        try {
            // the device key is built from the manufacturer data of the advertisement
            BLEAdvertising advertising = BLEAdvertising.parse(result.getScanRecord());
            // The key moves characters 12 to 15 of the manufacturer text ahead of characters 0 to
            // 11, and the type is characters 16 to 17 read as hex. Example: "0123456789ABCDEF1A"
            // gives key "CDEF0123456789AB" and typeCode "26". Text shorter than 18 characters
            // throws and ends in the device_config_fail toast.
            String str = advertising.getManufacturer().toString();
            String key = str.substring(12, 16) + str.substring(0, 12);
            String typeCode = "" + ByteUtils.hexToInt(str.substring(16, 18));

            // Opens configuration with type 9, the device's MAC address as the SSID and the
            // command string, using request code 1; its OK result is handled in onActivityResult.
            ConfigDeviceActivity_.intentBuilder(this).withConfigType(9).withDeviceSsid(result.getDevice().getAddress()).
                    withExtraObj(new HardwareCmd(key, "type", "1", typeCode).toString()).
                    withS6120Config(true).startForResult(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            showToastResource(R.string.device_config_fail);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        showTitle(R.string.device_add);
        
        // On an unsupported OS the method stops before the scanner or list exists, and the dialog
        // closes the screen.
        if (!isSdkSupported()) {
            showVersionTooLowDialog();
            return;
        }

        // 蓝牙扫描器
        bleManager = BleControllerBuilder.with(this, AppConfig.DEFAULT_PROFILE).build();

        apList = new ArrayList<>();
        bleScanner = BleScanner.getInstance();
        adapter = new BluetoothScanListAdapter(this, apList);
        listView.setAdapter(adapter);
        pullToRefresh.setOnRefreshListener(this);
        pullToRefresh.setLoadMoreEnabled(false);

        // A scan starts here only when checkPermission passes.
        if (bleScanner.checkPermission(this)) {
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Declining Bluetooth closes the screen. Any other request that returns OK, such as
        // configuration, passes OK on to the caller.
        if (requestCode == BleScanner.REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                startScan();
            } else {
                finish();
            }
        } else {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setupViews returned early.
        if (bleManager != null) {
            bleManager.release();
        }
    }

    public boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Applies the same header rule as updateEmptyState and also notifies the adapter, but leaves
     * the pull-to-refresh state alone.
     */
    void refreshList() {
        if (apList.size() == 0) {
            if (listView.getHeaderViewsCount() == 0) {
                listView.addHeaderView(getEmptyView());
            }
        } else {
            listView.removeHeaderView(getEmptyView());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isReady() {
        return bleScanner.checkPermission(this);
    }

    /**
     * An update for a known device replaces its data and name in place, matched by key; an update
     * with no matching key is ignored.
     */
    @Override
    public void onResult(APBean ap, boolean isNew) {
        if (isNew) {
            apList.add(ap);
            refreshList();
        } else {
            for (APBean apBean : apList) {
                if (TextUtils.equals(apBean.getKey(), ap.getKey())) {
                    apBean.setData(ap.getData());
                    apBean.setDisplayName(ap.getDisplayName());
                    refreshList();
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh(AbPullToRefreshView view) {
        startScan();
    }
}
