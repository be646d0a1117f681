/*
 * Shows the account's devices in a pull-to-refresh list and routes every server reply back into
 * it. Each request goes through deviceAgent2, and its answer arrives in OnFetchDataSuccess or
 * OnFetchDataFailed keyed by request id. A device list reply rebuilds the shared devices list in
 * place, while rename, scan and removal replies each trigger a fresh list fetch. A long press
 * opens an action sheet for sharing, network reset, deletion or renaming, and the header buttons
 * start the barcode scanner or the add-device flow after a permission check. Results of those
 * screens come back through onActivityResult, keyed by the two request codes.
 */
package app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.activity.ConfigDeviceActivity_;
import com.talvefen.deluyi.heater.ui.activity.ConfigDeviceChoiceActivity_;
import com.talvefen.deluyi.heater.ui.activity.DeviceControlActivity_;
import com.talvefen.deluyi.heater.ui.activity.ShareDeviceActivity_;
import com.talvefen.deluyi.heater.ui.activity.VirtualExperienceActivity_;
import com.talvefen.deluyi.heater.ui.adapter.DeviceListAdapter;
import com.talvefen.deluyi.heater.ui.dialog.ActionSheetDialog;
import com.talvefen.deluyi.heater.util.zxing.CaptureActivity;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.api.v2.bean.Device;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;
import com.talvefen.sdk.ui.widget.dialog.InputDialog;
import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.DialogUtil;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.util.ToastUtil;
import app.heater.sdk.context.AppContext;
import app.util.CountryCodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The device list tab: every device of the account, each opening its control screen.
 */

@EFragment(R.layout.fragment_devices)
public class DeviceListFragment extends HardwareFragment implements
        DeviceListAdapter.OnDeviceActionListener, AbPullToRefreshView.OnRefreshListener {

    /**
     * Built over the same devices list object, so the rows update by changing that list in place
     * and then notifying the adapter.
     */
    private DeviceListAdapter deviceAdapter;
    /**
     * Created once in initViews and never replaced, only cleared and refilled; the adapter holds
     * this same reference, so assigning a new list here would leave the rows stale.
     */
    private List<IotDevice> devices;
    private int selectedPosition;

    /**
     * Request code shared by the location permission request and by the add-device and network
     * reset screens; an OK result for it refetches the list.
     */
    private static final int REQUEST_LOCATION = 1;
    /**
     * Request code shared by the camera permission request and by the barcode scanner, whose OK
     * result carries the scanned text under BAR_CODE.
     */
    private static final int REQUEST_CAMERA = 2;

    @ViewById(R.id.header_title)
    TextView headerTitle;

    @ViewById(com.jph.takephoto.R.id.right)
    TextView rightButton;

    @ViewById(R.id.leftBtn)
    ImageButton backButton;

    @ViewById
    ListView deviceListView;

    @ViewById
    RelativeLayout menuAddDeviceListHeader;

    /**
     * Two pull-to-refresh containers, and updateEmptyState shows one at a time: the second while
     * the list is empty, the first while it has devices. Both refresh through onRefresh.
     */
    @ViewById
    PullToRefreshView deviceListPullView, deviceListPullView2;

    /**
     * Needs devices to exist, so it can only run after initViews. With zero devices it shows the
     * second pull view, which also has a refresh listener, so an empty screen can still be pulled
     * to refresh.
     */
    private void updateEmptyState() {

        if (devices.size() == 0) {
            deviceListPullView2.setVisibility(View.VISIBLE);
            deviceListPullView.setVisibility(View.GONE);
        } else {
            deviceListPullView2.setVisibility(View.GONE);
            deviceListPullView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stops whichever pull view is still spinning, then switches between the empty and filled
     * views to match the current list.
     */
    private void finishRefreshing() {
        if (deviceListPullView != null && deviceListPullView.isRefreshing()) {
            deviceListPullView.onRefreshComplete();
        }
        if (deviceListPullView2 != null && deviceListPullView2.isRefreshing()) {
            deviceListPullView2.onRefreshComplete();
        }
        updateEmptyState();
    }

    /**
     * onInit calls this right after starting the first fetch, so devices and the adapter exist
     * only from this point on. Load-more is turned off on both pull views, which leaves pull-down
     * refresh as the only gesture.
     */
    private void initViews() {
        headerTitle.setText(R.string.device_list_header);
        rightButton.setBackgroundResource(R.drawable.icon_add);
        rightButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        devices = new ArrayList<>();
        deviceAdapter = new DeviceListAdapter(context, devices);
        deviceAdapter.setListener(this);
        deviceListView.setAdapter(deviceAdapter);

        deviceListPullView.setOnRefreshListener(this);
        deviceListPullView.setLoadMoreEnabled(false);
        deviceListPullView2.setOnRefreshListener(this);
        deviceListPullView2.setLoadMoreEnabled(false);
    }

    /**
     * Every failed request, whatever its id, hides the loader, shows the server's message and ends
     * a running refresh.
     */
    @Override
    public void OnFetchDataFailed(int requestId, Throwable ex, String msg) {
        hideLoading();
        showToast(ResponseUtil.getErrorMessage(msg));
        finishRefreshing();
    }

    /**
     * Dispatches on the request id that deviceAgent2 used; any other id only hides the loader.
     */
    @Override
    public void OnFetchDataSuccess(int requestId, int status, String content) {
        hideLoading();
        switch (requestId) {
            case DeviceAgent.DEVICE_LIST:
                try {
                    Logger.log("====" + content);
                    List<IotDevice> deviceList = new ArrayList<>();
                    // The reply is an array of groups, each with a type string and a devices
                    // array. Only groups whose type CountryCodeUtils accepts as the default
                    // country are kept, and their devices are merged into one list; for example,
                    // two accepted groups with 2 and 3 devices give a list of 5.
                    JSONArray oriArray = JSON.parseArray(content);
                    for (int i = 0; i < oriArray.size(); i++) {
                        JSONObject oriObj = oriArray.getJSONObject(i);
                        if (CountryCodeUtils.isDefaultCountry(oriObj.getString("type"))) {
                            deviceList.addAll(JSON.parseArray(oriObj.getJSONArray("devices").toJSONString(), IotDevice.class));
                        }
                    }
                    // Orders the merged devices by type in ascending order, using the type's own
                    // compareTo; the comparator also logs each comparison.
                    Collections.sort(deviceList, new Comparator<IotDevice>() {
                        @Override
                        public int compare(IotDevice o1, IotDevice o2) {
                            Logger.log("" + o1.getType().compareTo(o2.getType()));
                            return o1.getType().compareTo(o2.getType());
                        }
                    });
                    // The list is cleared and refilled only after parsing and sorting succeed, so
                    // an exception above leaves the previous rows in place. The list object is
                    // kept rather than replaced because the adapter holds it.
                    devices.clear();
                    devices.addAll(deviceList);
                    deviceAdapter.notifyDataSetChanged();
                    // Scrolls back to the top row after each list load.
                    deviceListView.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so a malformed reply still stops the spinner and updates
                // the empty state.
                finishRefreshing();
                break;
            // A successful rename refetches the list; unlike the scan and removal cases, no loader
            // is shown before this fetch.
            case DeviceAgent.EDIT_DEVICE:
                ToastUtil.show(context, R.string.change_device_name_success);
                deviceAgent2.getDeviceList();
                break;
            // A scanned code or a removal changes which devices exist, so the list is fetched
            // again behind a loader that the list reply hides.
            case DeviceAgent.SCAN_CODE:
                showLoading(getString(R.string.app_loading));
                deviceAgent2.getDeviceList();
                break;
            case DeviceAgent.REMOVE_DEVICE:
                showLoading(getString(R.string.app_loading));
                deviceAgent2.getDeviceList();
                break;
        }
    }

    @Override
    public void onStateChanged(int position, boolean checkState) {

    }

    /**
     * Only an online device opens its control screen, which receives the IotDevice; an offline one
     * just shows a toast.
     */
    @Override
    public void onItemClick(int position) {
        AndroidUtil.onItemClicked(context);
        IotDevice device = devices.get(position);
        if (device != null) {
            if (device.isOnline()) {
                DeviceControlActivity_
                        .createIntentBuilder(this)
                        .withDevice(device)
                        .start();
            } else {
                showToastResource(R.string.device_offline);
            }
        }
    }

    /**
     * Devices whose mstype is "1" get a sheet with only the delete item; all others also get
     * share, network reset and rename. Each item looks the row up again through the adapter at
     * click time, using the position captured from this call.
     */
    @Override
    public void onItemLongClick(int position) {
        if (!"1".equals(deviceAdapter.getItem(position).getMstype())) {
            new ActionSheetDialog(context)
                    .build()
                    .setCancelable(true)
                    .addItem(getString(R.string.menu_share),
                            ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog
                                    .OnSheetItemClickListener() {
                                @Override
                                public void onItemClick(int which) {
                                    ShareDeviceActivity_.intent(context)
                                            .deviceId(deviceAdapter.getItem(position).getId()).start();
                                }
                            }).addItem(getString(R.string.reset_network),
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            // Network reset opens the configuration screen with config type 2 and
                            // the stored company id, under REQUEST_LOCATION, so an OK result
                            // refetches the list.
                            ConfigDeviceActivity_.intentBuilder(DeviceListFragment.this).withConfigType(2)
                                    .withCompanyId(AppContext.getCompanyId(context))
                                    .startForResult(REQUEST_LOCATION);
                        }
                    }).addItem(getString(R.string.delete_device),
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            selectedPosition = position;
                            showDeleteDialog(deviceAdapter.getItem(position));
                        }
                    }).addItem(getString(R.string.change_device_name),
                    ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            showRenameDialog(deviceAdapter.getItem(position));
                        }
                    }).show();
        } else {
            new ActionSheetDialog(context)
                    .build()
                    .setCancelable(true)
                    .addItem(getString(R.string.delete_device),
                            ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onItemClick(int which) {
                                    selectedPosition = position;
                                    showDeleteDialog(deviceAdapter.getItem(position));
                                }
                            }).show();
        }

    }

    /**
     * Shows the loader and starts the first list fetch, then builds the views and the adapter that
     * the reply fills.
     */
    @Override
    protected void onInit() {
        super.onInit();
        showLoading(getString(R.string.app_loading));
        deviceAgent2.getDeviceList();
        initViews();
    }

    /**
     * Only RESULT_OK results act. The camera branch sends the scanned BAR_CODE text to
     * scanBarcode, and the reply to that request triggers a list fetch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            showLoading(getString(R.string.app_loading));
            if (requestCode == REQUEST_LOCATION) {
                deviceAgent2.getDeviceList();
            } else if (requestCode == REQUEST_CAMERA) {
                if (data != null) {
                    ToastUtil.show(context, data.getStringExtra("BAR_CODE"));
                    deviceAgent2.scanBarcode(data.getStringExtra("BAR_CODE"));
                }

            }
        }
    }

    /**
     * A grant for either code continues the action that asked for it: the camera code opens the
     * scanner and the location code opens the add-device choice screen. A denial, or an empty
     * grant array, only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(context, CaptureActivity.class),
                            REQUEST_CAMERA);
                } else {
                    ToastUtil.show(context, getString(R.string.tip_permission_camera));
                }
                break;
            case REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ConfigDeviceChoiceActivity_.builder(this).startForResult(REQUEST_LOCATION);
                } else {
                    ToastUtil.show(context, "没有使用定位的权限，请在权限管理中开启");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Kept in a field so the rename click listener can read the typed text from the dialog it
     * belongs to.
     */
    private InputDialog dialog;

    /**
     * Every hardware status callback is reported to the user as a control failure, whatever its
     * status.
     */
    @Override
    public void onHardwareStatus(int optionCode, int status, String content) {
        Logger.log("optionCode=" + optionCode + ",protocol=" + status);
        showToastResource(R.string.control_fail);
    }

    /**
     * One handler for the three header controls, told apart by view id. When
     * requestPermissionIfNeeded returns false, the scanner or the add-device choice screen starts
     * at once; otherwise it is opened from onRequestPermissionsResult once permission is granted.
     */
    @Click({R.id.bt_virtual_experience, R.id.leftBtn, com.jph.takephoto.R.id.right})
    void onActionClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_virtual_experience) {
            VirtualExperienceActivity_.createIntentBuilder(this).start();
        } else if (id == R.id.leftBtn) {
            if (!requestPermissionIfNeeded(Manifest.permission.CAMERA, REQUEST_CAMERA)) {
                startActivityForResult(new Intent(context, CaptureActivity.class),
                        REQUEST_CAMERA);
            }
        } else if (id == com.jph.takephoto.R.id.right) {
            if (!requestPermissionIfNeeded(Manifest.permission
                    .ACCESS_FINE_LOCATION, REQUEST_LOCATION)) {
                ConfigDeviceChoiceActivity_.builder(this).startForResult(REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{

                }, REQUEST_LOCATION);
            }
        }
    }

    /**
     * An empty name only shows a toast and leaves the dialog open. A non-empty name is set on the
     * device object itself and sent with editDevice, and the EDIT_DEVICE reply then refetches the
     * list.
     */
    private void showRenameDialog(Device device) {
        dialog = DialogUtil.createInputDialog(context, "", getString(R.string
                        .change_device_hint),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The outer field is named explicitly because the listener's own dialog
                        // parameter shadows it.
                        String value = DeviceListFragment.this.dialog.getInputText();
                        if (TextUtils.isEmpty(value)) {
                            ToastUtil.show(context, R.string.device_name_not_empty);
                        } else {
                            device.setTitle(value);
                            deviceAgent2.editDevice(device);
                            dialog.dismiss();
                        }
                    }
                });
        dialog.showDialog();
    }

    /**
     * Both pull views route here, and the list reply ends the spinner through finishRefreshing.
     */
    @Override
    public void onRefresh(AbPullToRefreshView view) {
        deviceAgent2.getDeviceList();
    }

    @Override
    public void onHardwareData(int optionCode, int status, String content) {
        super.onHardwareData(optionCode, status, content);
        Logger.log("optionCode=" + optionCode + ",protocol=" + status);
    }

    /**
     * Removal is sent only after the user confirms; the REMOVE_DEVICE reply then shows the loader
     * and refetches the list.
     */
    private void showDeleteDialog(Device device) {
        DialogUtil.createConfirmDialog(context, getString(R.string.device_delete), new
                DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deviceAgent2.removeDevice(device.getId());
                    }
                }).showDialog();
    }
}
