/*
 * Shows the signed-in user's heaters and locally stored device groups in a pull-to-refresh grid,
 * with a sliding side menu for account pages. Device lists come from deviceAgent and arrive
 * asynchronously in OnFetchDataSuccess, which stores them in devices and rebuilds the grid through
 * refreshDeviceList. Groups live only in SocketPrefs, as a JSON array per user id; every group
 * operation reads that array, edits it and writes it back. The groupId and currentGroup pair
 * decides whether the grid shows the full list or one opened group. Group power commands go out
 * one device at a time through handler.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.bean.IotDeviceGroup;
import com.talvefen.deluyi.heater.ui.adapter.GridDeviceListAdapter;
import com.talvefen.deluyi.heater.ui.dialog.ActionSheetDialog;
import com.talvefen.deluyi.heater.ui.widget.CircleImageView;
import com.talvefen.deluyi.heater.ui.widget.SlidingMenu;
import com.talvefen.deluyi.heater.util.zxing.CaptureActivity;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.api.v2.agent.UpdateAgent;
import com.talvefen.sdk.api.v2.bean.Device;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.ui.widget.AbPullToRefreshView;
import com.talvefen.sdk.ui.widget.PullToRefreshView;
import com.talvefen.sdk.util.AndroidUtil;
import com.talvefen.sdk.util.DialogUtil;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.ToastUtil;
import com.talvefen.sdk.volley.FetchListener;
import com.talvefen.deluyi.heater.graphene.R;

import app.heater.constants.AppConfig;
import app.util.CountryCodeUtils;
import app.util.SocketPrefs;
import lib.common.sdk.user.account.session.UserSession;
import app.heater.sdk.context.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The generated subclass (MainMenuActivity_) inflates this layout and binds the annotated views
 * before initView runs, so views must not be touched earlier.
 */
@EActivity(R.layout.activity_main_menu)
public class MainMenuActivity extends BaseControlActivity implements AbPullToRefreshView.OnRefreshListener, GridDeviceListAdapter.OnGridItemListener, FetchListener {

    /**
     * Request code for the QR capture screen; onActivityResult matches it to read the scanned
     * code.
     */
    private static final int REQUEST_SCAN_QRCODE = 0x02;
    /**
     * Request codes 666 and 667 tie a permission prompt to its follow-up action in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 666;
    private static final int REQUEST_LOCATION_PERMISSION = 667;
    @ViewById
    SlidingMenu slidingMenu;
    @ViewById(R.id.smart_device_list)
    GridView deviceGridView;
    @ViewById
    PullToRefreshView deviceListRefresh;
    @ViewById
    PullToRefreshView emptyListRefresh;
    /**
     * Last full device list from the server, kept so group views and back navigation can rebuild
     * the grid without a new fetch; null until the first successful DEVICE_LIST response.
     */
    List<IotDevice> devices;
    GridDeviceListAdapter deviceAdapter;
    /**
     * Created in initView and used only to pace sendGroupPowerCommands on the main thread.
     */
    Handler handler;
    @ViewById
    CircleImageView avatarImage;
    @ViewById
    TextView nicknameText;

    @ViewById(R.id.leftBtn2)
    ImageButton leftButton2;
    @ViewById(R.id.rightBtn2)
    ImageButton rightButton2;
    @ViewById(R.id.ll_group_control)
    View groupControlLayout;

    /**
     * -1 means the full list is shown; any other value is the id of the opened group and must be
     * kept in step with currentGroup.
     */
    private long groupId = -1;
    private IotDeviceGroup currentGroup = null;


    /**
     * Refreshes avatar and nickname only when the account manager notifies with Boolean true;
     * other payloads are ignored. Registered in initView and removed in onDestroy.
     */
    Observer userInfoObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            if (o instanceof Boolean && Boolean.valueOf(o.toString())) {
                if (!TextUtils.isEmpty(accountManager.getUser().getAvatar())) {
                    Glide.with(context).load(accountManager.getUser().getAvatar()).into(avatarImage);
                }

                nicknameText.setVisibility(TextUtils.isEmpty(accountManager.getUser().getUser_nickname()) ? View.GONE : View.VISIBLE);
                nicknameText.setText(accountManager.getUser().getUser_nickname());
            }
        }
    };

    /**
     * Time of the last back press that showed the exit toast, used for the two-second double-press
     * exit.
     */
    private long lastBackPressTime = 0L;

    /**
     * Runs once after view binding: sets header buttons, registers this activity for API results,
     * and attaches an adapter that starts with empty group and device lists until the first fetch
     * in onResume fills it.
     */
    @AfterViews
    void initView() {
        showTitle(R.string.device_list_header);
        leftButton.setImageResource(R.drawable.header_menu_n);
        leftButton2.setVisibility(View.VISIBLE);

        rightButton2.setImageResource(R.drawable.header_create_group);
        rightButton2.setVisibility(View.VISIBLE);

        rightButton.setImageResource(R.drawable.header_more_n);
        rightButton.setVisibility(View.VISIBLE);


        handler = new Handler();

        // Must be matched by unRegisterAPIListener in onDestroy, otherwise callbacks would keep
        // reaching a destroyed activity.
        deviceAgent.registerAPIListener(this);

        deviceAdapter = new GridDeviceListAdapter(this, new ArrayList<>(), new ArrayList<>());
        deviceAdapter.setListener(this);
        deviceGridView.setAdapter(deviceAdapter);

        emptyListRefresh.setOnRefreshListener(this);
        // Both refresh views only support pull-down; whichever is visible is chosen by
        // updateEmptyState.
        emptyListRefresh.setLoadMoreEnabled(false);
        deviceListRefresh.setOnRefreshListener(this);
        deviceListRefresh.setLoadMoreEnabled(false);


        UserSession.getInstance(getApplicationContext()).refreshUser();
        // The default icon is set first so a user without an avatar URL still gets an image; Glide
        // replaces it when a URL exists.
        avatarImage.setImageResource(R.drawable.icon_user);
        if (!TextUtils.isEmpty(accountManager.getUser().getAvatar())) {
            Glide.with(context).load(accountManager.getUser().getAvatar()).into(avatarImage);
        }

        nicknameText.setVisibility(TextUtils.isEmpty(accountManager.getUser().getUser_nickname()) ? View.GONE : View.VISIBLE);
        nicknameText.setText(accountManager.getUser().getUser_nickname());
        // Later profile changes from refreshUser reach the screen through this observer.
        accountManager.addObserver(userInfoObserver);

        //APP升级信息查询
        UpdateAgent agent = new UpdateAgent(this);
        agent.appUpdate();

        AndroidUtil.ensureStarted(this);
        AndroidUtil.register(this);

        // Stores true under the privacy preference key each time the main menu opens.
        SocketPrefs.putBoolean(context, AppConfig.PRIVACY_PREF_KEY, true);
    }

    /**
     * One handler for all side-menu rows; logout only runs after the user confirms the message
     * dialog.
     */
    @Click({R.id.menuMyShare, R.id.menuSuggestion, R.id.menuSet, R.id.menuLogout, R.id.avatarLayout2, R.id.menuAbout})
    void onMenuItemClicked(View view) {
        switch (view.getId()) {
            case R.id.menuLogout:
                DialogUtil.buildMessageDialog(this, getString(R.string.user_logout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserSession.getInstance(AppContext.getContext()).logout();
                    }
                }).create().show();
                break;
            case R.id.menuSuggestion:
                FeedBackActivity_.createIntentBuilder(this).start();
                break;
            case R.id.menuSet:
                PreferenceActivity_.intentBuilder(this).start();
                break;
            case R.id.menuMyShare:
                MyShareDevicesActivity_.newIntentBuilder(context).start();
                break;
            case R.id.avatarLayout2:
                UserInfoActivity_.createIntentBuilder(this).start();
                break;
            case R.id.menuAbout:
                AboutActivity_.intentBuilder(this).start();
                break;
        }
    }

    @Override
    public void onLeftClick() {
        // The left header button opens and closes the side menu.
        slidingMenu.toggle();
    }

    @Click(R.id.leftBtn2)
    void onScanClicked(View view) {
        // The camera opens right away only when checkPermission returns false; otherwise the
        // permission result callback with REQUEST_CAMERA_PERMISSION starts it.
        if (!checkPermission(Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION)) {
            startCaptureActivity();
        }
    }

    /**
     * Asks for a group name; an empty name shows a toast and creates nothing.
     */
    @Click(R.id.rightBtn2)
    void onCreateGroupClicked(View view) {
        View dialogView = getLayoutInflater().inflate(R.layout.view_popup_edittext, null);
        final EditText input = dialogView.findViewById(R.id.dialog_edittext);
        input.setHint(getString(R.string.input_name));
        DialogUtil.buildViewDialog(this, getString(R.string.create_group), dialogView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = input.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.name_can_not_be_null));
                } else {
                    createGroup(name);
                }
            }
        }).create().show();
    }

    /**
     * Powers every device of the opened group on or off, but only if none of them is offline, has
     * unknown status, or is locked.
     */
    @Click({R.id.btn_group_on, R.id.btn_group_off})
    void onGroupControlClicked(View view) {
        // Without an opened group there is nothing to control.
        if (groupId == -1 || currentGroup == null) {
            return;
        }

        // A copy is taken because sendGroupPowerCommands removes entries as it goes; passing the
        // group's own list would empty currentGroup.
        List<IotDevice> devs = new ArrayList<>(currentGroup.getDevices());

        List<IotDevice> offlineDevices = new ArrayList<>();
        List<IotDevice> onLockDevices = new ArrayList<>();
        for (IotDevice dev : devs) {
            if (!dev.isOnline()) {
                offlineDevices.add(dev);
            }

            // A device whose status has not arrived yet gets command code 0 with argument "-1" and
            // is counted as offline for this press, so the user must try again once status is
            // known.
            if (dev.mHardwareStatus == null) {
                hardwareEvents.sendCommand(0, dev.getId(), "-1");
                // The contains check keeps a device that is both offline and without status from
                // being listed twice.
                if (!offlineDevices.contains(dev)) offlineDevices.add(dev);
            } else {
                if (dev.mHardwareStatus.isLockOn()) {
                    onLockDevices.add(dev);
                }
            }
        }

        // Offline devices are reported before locked ones, and either case aborts the whole group
        // command.
        if (offlineDevices.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (IotDevice dev : offlineDevices) {
                if (TextUtils.isEmpty(dev.getTitle())) {
                    // A device without a title is named by its id from index 8 on; the title is
                    // set on the device object itself, so it persists in memory.
                    dev.setTitle(dev.getId().substring(8));
                }
                sb.append(dev.getTitle()).append("、");
            }
            // Drops the trailing separator; for titles A and B the builder holds "A、B、" and
            // becomes "A、B".
            sb.delete(sb.length() - 1, sb.length());
            showToast(getString(R.string.group_devices_offline_tip, sb));
            return;
        }

        if (onLockDevices.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (IotDevice dev : onLockDevices) {
                if (TextUtils.isEmpty(dev.getTitle())) {
                    dev.setTitle(dev.getId().substring(8));
                }
                sb.append(dev.getTitle()).append("、");
            }
            sb.delete(sb.length() - 1, sb.length());
            showToast(getString(R.string.group_devices_onlock_tip, sb));
            return;
        }

        // The dialog stays open until sendGroupPowerCommands reaches the end of the list and
        // dismisses it.
        showLoadingDialog(getString(R.string.group_setting));

        switch (view.getId()) {
            case R.id.btn_group_on:
                sendGroupPowerCommands(devs, true);
                break;
            case R.id.btn_group_off:
                sendGroupPowerCommands(devs, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A loading dialog is shown for any successful result, including request code 1 from
        // startDeviceScan, which takes the default branch.
        if (resultCode == RESULT_OK) {
            showLoadingDialog(getString(R.string.app_loading));
            switch (requestCode) {
                case REQUEST_SCAN_QRCODE:
                    if (data != null) {
                        // The scanned text under "BAR_CODE" is sent to the server; its SCAN_CODE
                        // result reloads the device list.
                        deviceAgent.scanBarcode(data.getStringExtra("BAR_CODE"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back first closes the menu, then leaves an opened group, and only in the full list counts
     * toward exit.
     */
    @Override
    public void onBackPressed() {
        if (slidingMenu.isOpened()) {
            slidingMenu.close();
        } else if (groupId != -1) {
            groupId = -1;
            currentGroup = null;
            // With groupId reset to -1, refreshDeviceList shows the full list again from the
            // cached devices.
            refreshDeviceList(devices);
        } else {
            // Two presses within 2000 ms exit: a press at 10000 ms shows the toast, a press at
            // 11500 ms (1500 ms later) calls super.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToastResource(R.string.twice_click_to_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the listener, observer and AndroidUtil registrations made in initView.
        deviceAgent.unRegisterAPIListener(this);
        accountManager.deleteObserver(userInfoObserver);

        AndroidUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    /**
     * Only the first grant result is checked, since each request asks for a single permission; a
     * denied location request is silent, a denied camera request shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCaptureActivity();
            } else {
                ToastUtil.show(context, getString(R.string.tip_permission_camera));
            }
        } else if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDeviceScan();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every return to this screen unless the side menu is open.
        if (!slidingMenu.isOpened()) {
            showLoadingDialog(getString(R.string.app_loading));
            deviceAgent.getDeviceList();
        }
    }

    /**
     * A device tap opens its control screen; a group tap opens the group view in place using the
     * cached list.
     */
    @Override
    public void onItemClick(int position) {
        switch (deviceAdapter.getItemType(position)) {
            case Device:
                AndroidUtil.ensureStarted(context);
                IotDevice device = (IotDevice) deviceAdapter.getItem(position);
                if (device != null) {
                    // Offline devices cannot be opened unless AndroidUtil allows offline access.
                    if (!device.isOnline() && !AndroidUtil.isOfflineAccessAllowed()) {
                        showToastResource(R.string.device_offline);
                        return;
                    }
                    HeaterActivity_.intentBuilder(this).iotDevice(device).start();

                }
                break;
            case Group:
                currentGroup = (IotDeviceGroup) deviceAdapter.getItem(position);
                // groupId is set before refreshDeviceList, which looks the group up again by this
                // id.
                groupId = currentGroup.getId();
                refreshDeviceList(devices);
                break;
        }
    }

    /**
     * Position is captured and the item is looked up again when a sheet entry is tapped, so each
     * action uses the adapter's item at that moment.
     */
    @Override
    public void onItemLongClick(final int position) {
        switch (deviceAdapter.getItemType(position)) {
            case Device:
                final ActionSheetDialog dialog = new ActionSheetDialog(context).build().setCancelable(true);
                dialog.addItem(getString(R.string.menu_share), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        ShareDeviceActivity_.intent(context).deviceId(((IotDevice) deviceAdapter.getItem(position)).getId()).start();
                    }
                });

                dialog.addItem(getString(R.string.delete_device), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        deviceAgent.removeDevice(((IotDevice) deviceAdapter.getItem(position)).getId());
                    }
                });

                dialog.addItem(getString(R.string.change_device_name), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        IotDevice device = (IotDevice) deviceAdapter.getItem(position);
                        showRenameDeviceDialog(device.getId(), device.getType());
                    }
                });

                // Adding to a group is offered only in the full list.
                if (groupId == -1) {
                    dialog.addItem(getString(R.string.add_to_group), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            IotDevice device = (IotDevice) deviceAdapter.getItem(position);
                            showAddToGroupDialog(device);
                        }
                    });
                }
                dialog.addItem(getString(R.string.remove_from_group), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        IotDevice device = (IotDevice) deviceAdapter.getItem(position);
                        // Inside an opened group the device is removed from that group at once; in
                        // the full list the user picks among the groups that contain it.
                        if (groupId != -1) {
                            removeDeviceFromGroup(device, groupId);
                            refreshDeviceList(devices);
                        } else {
                            showRemoveFromGroupDialog(device);
                        }
                    }
                });

                dialog.show();
                break;
            case Group:
                confirmDeleteGroup((IotDeviceGroup) deviceAdapter.getItem(position));
                break;
        }
    }

    @Override
    public void onRightClick(View view) {
        // Device setup needs fine location; same checkPermission pattern as the scan button,
        // resumed through REQUEST_LOCATION_PERMISSION.
        if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION_PERMISSION)) {
            startDeviceScan();
        }
    }

    /**
     * Exactly one of the two refresh views is visible, so pull-to-refresh works on an empty screen
     * too.
     */
    void updateEmptyState() {
        if (deviceAdapter.getCount() == 0) {
            emptyListRefresh.setVisibility(View.VISIBLE);
            deviceListRefresh.setVisibility(View.GONE);
        } else {
            deviceListRefresh.setVisibility(View.VISIBLE);
            emptyListRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Any failed fetch ends the loading dialog and refresh spinners; only the four device service
     * types show the parsed server error.
     */
    @Override
    public void OnFetchDataFailed(int serviceType, Throwable t, String strMsg) {
        dismissProgressDialog();
        stopRefreshing();
        switch (serviceType) {
            case DeviceAgent.DEVICE_LIST:
            case DeviceAgent.SCAN_CODE:
            case DeviceAgent.EDIT_DEVICE:
            case DeviceAgent.REMOVE_DEVICE:
                showToast(JsonUtil.getErrorMessage(strMsg));
                break;
            default:
                break;
        }
    }

    @Override
    public void OnFetchDataSuccess(int serviceType, int statusCode, String result) {
        dismissProgressDialog();
        switch (serviceType) {
            case DeviceAgent.DEVICE_LIST:
                try {
                    Logger.debug("====" + result);
                    List<IotDevice> normalDevices = new ArrayList<>();
                    // The response is an array of objects, each with a "type" and a "devices"
                    // array; only types for which CountryCodeUtils.isDefaultCountry is true
                    // contribute devices.
                    JSONArray array = JSON.parseArray(result);
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (CountryCodeUtils.isDefaultCountry(jsonObject.getString("type"))) {
                            normalDevices.addAll(JSON.parseArray(jsonObject.getJSONArray("devices").toJSONString(), IotDevice.class));
                        }
                    }

                    // Cached before the grid is rebuilt so later group and back navigation use the
                    // same list.
                    devices = normalDevices;
                    refreshDeviceList(normalDevices);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In its own try so spinners stop and the empty state updates even when parsing
                // threw.
                try {
                    stopRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Service type 2206 and the three device changes all end with a fresh device list.
            case 2206:
            case DeviceAgent.SCAN_CODE:
            case DeviceAgent.EDIT_DEVICE:
            case DeviceAgent.REMOVE_DEVICE:
                try {
                    deviceAgent.getDeviceList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the setup flow with request code 1, which onActivityResult does not handle by itself.
     */
    private void startDeviceScan() {
        ConfigDeviceChoiceActivity_.builder(this)
                .startForResult(1);
    }

    private void startCaptureActivity() {
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(openCameraIntent, REQUEST_SCAN_QRCODE);
    }

    /**
     * Null checks cover callbacks that might arrive before views are bound; the empty state is
     * updated after either spinner stops.
     */
    private void stopRefreshing() {
        if (deviceListRefresh != null && deviceListRefresh.isRefreshing()) {
            deviceListRefresh.onRefreshComplete();
        }
        if (emptyListRefresh != null && emptyListRefresh.isRefreshing()) {
            emptyListRefresh.onRefreshComplete();
        }

        updateEmptyState();
    }

    /**
     * Builds the grid from a device list: groups are loaded from prefs against these devices, then
     * either the full list or only the opened group's devices is shown.
     */
    private void refreshDeviceList(List<IotDevice> realDevices) {
        if (realDevices == null) {
            realDevices = new ArrayList<>();
        }
        List<IotDeviceGroup> groups = loadDeviceGroups(realDevices);
        List<IotDevice> shownDevices;
        if (groupId != -1) {
            // The group is looked up again because loadDeviceGroups made new group objects
            // carrying only current devices.
            for (IotDeviceGroup g : groups) {
                if (g.getId() == groupId) {
                    currentGroup = g;
                    break;
                }
            }

            // If there is no group object, the view falls back to the full list; the recursion
            // runs once because groupId is now -1.
            if (currentGroup == null) {
                groupId = -1;
                currentGroup = null;
                refreshDeviceList(realDevices);
                return;
            } else {
                showTitle(currentGroup.getName());
                groupControlLayout.setVisibility(View.VISIBLE);

                // Scan, create-group and setup buttons are hidden inside a group; the group on/off
                // bar is shown instead.
                leftButton2.setVisibility(View.GONE);
                rightButton2.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                // No group tiles are shown inside a group.
                groups = new ArrayList<>();

                List<IotDevice> groupDevices = new ArrayList<>();
                // Devices are taken from realDevices by id so the grid shows the freshly fetched
                // objects, in the group's order.
                for (IotDevice dev : currentGroup.getDevices()) {
                    for (IotDevice realDevice : realDevices) {
                        if (realDevice.getId().equals(dev.getId())) {
                            groupDevices.add(realDevice);
                            break;
                        }
                    }
                }
                shownDevices = groupDevices;
            }
        } else {
            showTitle(R.string.device_list_header);
            groupControlLayout.setVisibility(View.GONE);

            leftButton2.setVisibility(View.VISIBLE);
            rightButton2.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            shownDevices = realDevices;
        }

        // Sorts by type string in place; in the full list this also orders the shown devices
        // because both names point to the same list.
        Collections.sort(realDevices, new Comparator<IotDevice>() {
            @Override
            public int compare(IotDevice lhs, IotDevice rhs) {
                Logger.debug(lhs.getType().compareTo(rhs.getType()) + "");
                return lhs.getType().compareTo(rhs.getType());
            }
        });

        // Group tiles and device tiles are set together, and the grid scrolls back to the top.
        deviceAdapter.setData(groups, shownDevices);
        deviceGridView.setSelection(0);
    }

    private void confirmDeleteGroup(final IotDeviceGroup group) {
        DialogUtil.buildChoiceDialog(this, getString(R.string.delete_group), getString(R.string.delete), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button deletes; cancel does nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteGroup(group.getId());
                }
            }
        }).create().show();
    }

    private void showRenameDeviceDialog(final String deviceId, final String deviceType) {
        View dialogView = getLayoutInflater().inflate(R.layout.view_popup_edittext, null);
        final EditText input = dialogView.findViewById(R.id.dialog_edittext);
        input.setHint(getString(R.string.input_name));
        DialogUtil.buildViewDialog(this, getString(R.string.modify_name), dialogView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = input.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.name_can_not_be_null));
                } else {
                    // Sends a new IotDevice with only id, type and the new title; the EDIT_DEVICE
                    // success reloads the list.
                    Device device = new IotDevice();
                    device.setId(deviceId);
                    device.setType(deviceType);
                    device.setTitle(name);
                    deviceAgent.editDevice(device);
                }
            }
        }).create().show();
    }

    private void createGroup(String name) {
        // Read-modify-write of the user's stored group array; a group's id is the creation time in
        // milliseconds.
        JSONArray groups = JSON.parseArray(SocketPrefs.getGroups(this, accountManager.getUser().getId()));
        IotDeviceGroup group = new IotDeviceGroup(System.currentTimeMillis(), name);

        JSONObject object = new JSONObject();
        object.put("id", group.getId());
        object.put("name", group.getName());
        JSONArray devices = new JSONArray();
        for (IotDevice dev : group.getDevices()) {
            devices.add(dev.getId());
        }
        object.put("devices", devices);
        // Inserted at index 0 so the newest group comes first in loadDeviceGroups.
        groups.add(0, object);

        SocketPrefs.putGroups(this, accountManager.getUser().getId(), groups.toJSONString());

        // Group tiles are rebuilt only in the full list, since an opened group shows none.
        if (groupId == -1) {
            deviceAdapter.setGroups(loadDeviceGroups(deviceAdapter.getDevices()));
            deviceGridView.setSelection(0);
        }
    }

    /**
     * The parameter shadows the field, so this.groupId is the view state while groupId is the
     * group to drop.
     */
    private void deleteGroup(long groupId) {
        JSONArray groups = JSON.parseArray(SocketPrefs.getGroups(this, accountManager.getUser().getId()));

        JSONArray groups2 = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            // Every stored group except the one with this id is kept; an unknown id leaves the
            // array unchanged.
            if (group.getLong("id") != groupId) {
                groups2.add(group);
            }
        }

        SocketPrefs.putGroups(this, accountManager.getUser().getId(), groups2.toJSONString());
        if (this.groupId == -1) {
            deviceAdapter.setGroups(loadDeviceGroups(deviceAdapter.getDevices()));
            deviceGridView.setSelection(0);
        }
    }


    /**
     * Turns the stored JSON into group objects, attaching only devices from the given list whose
     * ids are stored; stored ids without a matching device are left out of the result but stay in
     * prefs.
     */
    private List<IotDeviceGroup> loadDeviceGroups(List<IotDevice> devices) {
        List<IotDeviceGroup> groups = new ArrayList<>();
        JSONArray array = JSON.parseArray(SocketPrefs.getGroups(this, accountManager.getUser().getId()));

        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            IotDeviceGroup group = new IotDeviceGroup(object.getLong("id"), object.getString("name"));
            JSONArray devs = object.getJSONArray("devices");

            // Group members follow the order of the passed device list, not the stored id order.
            for (IotDevice dev : devices) {
                if (devs.contains(dev.getId())) {
                    group.addDevices(dev);
                }
            }
            groups.add(group);
        }

        return groups;
    }


    /**
     * Lists every stored group as a sheet entry; nothing happens inside an opened group or when no
     * groups exist.
     */
    private void showAddToGroupDialog(final IotDevice device) {
        if (groupId != -1) {
            return;
        }
        List<IotDeviceGroup> groups = loadDeviceGroups(devices);
        if (groups.size() == 0) {
            return;
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(context).build().setCancelable(true);
        for (final IotDeviceGroup g : groups) {
            // The id is copied into a final local so each entry's listener adds to its own group.
            final long id = g.getId();
            dialog.addItem(g.getName(), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    addDeviceToGroup(device, id);
                }
            });
        }
        dialog.show();
    }

    private void showRemoveFromGroupDialog(final IotDevice device) {
        List<IotDeviceGroup> groups = loadDeviceGroups(devices);
        if (groups.size() == 0) {
            return;
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(context).build().setCancelable(true);
        for (final IotDeviceGroup g : groups) {
            final long id = g.getId();
            // Only groups that currently contain the device are offered; if none do, the sheet
            // opens with no group entries.
            boolean canRemove = false;
            for (IotDevice dev : g.getDevices()) {
                if (dev.getId().equals(device.getId())) {
                    canRemove = true;
                    break;
                }
            }
            if (canRemove) {
                dialog.addItem(g.getName(), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        removeDeviceFromGroup(device, id);
                        // The grid is rebuilt from the cached list so the change shows without a
                        // fetch.
                        refreshDeviceList(devices);
                    }
                });
            }
        }

        dialog.show();
    }


    private void addDeviceToGroup(IotDevice device, long id) {
        JSONArray groups = JSON.parseArray(SocketPrefs.getGroups(this, accountManager.getUser().getId()));

        JSONArray groups2 = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (group.getLong("id") == id) {
                JSONArray devs = group.getJSONArray("devices");
                // Removing before adding keeps one copy of the id and moves it to the end:
                // ["a","b"] plus "a" becomes ["b","a"].
                devs.remove(device.getId());
                devs.add(device.getId());

                group.put("devices", devs);
            }
            groups2.add(group);
        }
        SocketPrefs.putGroups(this, accountManager.getUser().getId(), groups2.toJSONString());
    }

    /**
     * Removes the id from the matching group only; other groups and group order stay as stored.
     */
    private void removeDeviceFromGroup(IotDevice device, long id) {
        JSONArray groups = JSON.parseArray(SocketPrefs.getGroups(this, accountManager.getUser().getId()));

        JSONArray groups2 = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (group.getLong("id") == id) {
                JSONArray devs = group.getJSONArray("devices");
                devs.remove(device.getId());
                group.put("devices", devs);
            }
            groups2.add(group);
        }

        SocketPrefs.putGroups(this, accountManager.getUser().getId(), groups2.toJSONString());
    }

    @Override
    public void onRefresh(AbPullToRefreshView view) {
        // Both refresh views call this; the spinner stops in the fetch callbacks.
        deviceAgent.getDeviceList();
    }

    // Sends the power command to one device per second until the list is empty
    private void sendGroupPowerCommands(final List<IotDevice> devices, final boolean on) {
        // The list is consumed from the front and each step reschedules itself: with three
        // devices, commands go out at about 0, 1 and 2 seconds, and the dialog closes about one
        // second after the last.
        if (devices.size() > 0) {
            Device dev = devices.remove(0);

            // Command code 1 with "1" for on and "0" for off.
            hardwareEvents.sendCommand(1, dev.getId(), on ? "1" : "0");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendGroupPowerCommands(devices, on);
                }
            }, 1000);
        } else {
            dismissProgressDialog();
        }
    }


    @Override
    public void onHardwareCmd(HardwareCmd cmd) {
        // Commands whose device id does not start with the four characters returned by
        // getCompanyId are ignored.
        if (!AppContext.getCompanyId(this).equals(cmd.deviceId.substring(0, 4))) {
            return;
        }

        // An optionCode of -1 triggers a full device list reload.
        if (cmd.optionCode == -1) {
            deviceAgent.getDeviceList();
        }
    }

}
