/*
 * Collects a router SSID and password, runs a device configuration task with them, and then
 * registers the device it reports with the backend, all within one 120-second budget shown on a
 * circular progress bar. onStartClick checks the input, startConfig saves the password and
 * executes configTask, and showWaitingState starts a once-per-second countdown. When the task
 * reports a device through onConfigSuccess, onDeviceFound stops the countdown and starts a timer
 * that calls deviceAgent.addDevice every second until a FetchListener callback or the timeout ends
 * it. Timer threads and callbacks post to the handler, so timer creation, failure toasts and
 * finishConfig run on the thread that built it. elapsedSeconds is shared by both timers, so time
 * spent configuring reduces the time left for adding.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import lib.device.config.callback.ConfigTaskCallback;
import lib.device.config.param.ConfigParams;
import ble.provision.ConfigTask;
import lib.device.config.task.ConfigTaskFactory;
import ble.provision.TaskTracker;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.adapter.StringSpinnerAdapter;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.api.v2.bean.Device;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.ui.widget.CircleProgressBar;
import com.talvefen.sdk.util.DialogUtil;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.util.KeyboardUtil;
import com.talvefen.sdk.util.Logger;
import com.talvefen.sdk.util.PreferenceUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as its own config callback, fetch listener and focus listener, so the task, the DeviceAgent
 * and both text fields report back into this object.
 */
@EActivity(R.layout.activity_connectdevice)
public class ConfigDeviceActivity extends BaseActivity implements ConfigTaskCallback, FetchListener, View.OnFocusChangeListener {
    private static final String LOG_TAG = "ConfigDeviceActivity";
    /**
     * Preference flag that is set every time initView runs.
     */
    private static final String DETAIL_DIALOG_KEY = "SHOW_DETAIL_DIALOG";

    @ViewById
    Spinner ssidSpinner;
    @ViewById
    EditText ssidEdit;
    @ViewById
    EditText passwordEdit;
    @ViewById
    LinearLayout connectWaitingLayout;
    @ViewById
    LinearLayout connectConfigLayout;
    @ViewById
    Button connectStartButton;
    @ViewById
    CircleProgressBar connectProgress;
    @ViewById
    ImageView passwordCheckbox;
    @ViewById
    TextView statusText;

    /** Intent Extras **/
    @Extra
    String companyId;
    @Extra
    String deviceSsid;
    @Extra
    int currentNetworkId;
    @Extra
    String[] allSsid;
    /**
     * Defaults to 1 when the extra is absent; it picks the task through ConfigTaskFactory, and in
     * setupSsidSpinner 1 shows the spinner while any other value shows the text field instead.
     */
    @Extra
    int configType = 1;
    /**
     * If either this or bleConfig is true, extraObj is passed to the task as a fifth argument.
     */
    @Extra
    boolean s6120Config = false;
    @Extra
    boolean bleConfig = false;
    /**
     * Copied onto every Device sent to addDevice.
     */
    @Extra
    String productId;
    @Extra
    String extraObj;

    /**
     * Replaced with a new task from the factory when the old one has finished.
     */
    ConfigTask configTask;
    DeviceAgent deviceAgent;
    Timer addDeviceTimer;
    Timer countdownTimer;
    /**
     * Set by onDeviceFound and read on every add-device tick; startConfig clears it before each
     * run.
     */
    String deviceId;
    String deviceData;

    WifiManager wifiManager;

    private StringSpinnerAdapter ssidAdapter;
    /**
     * Seconds used so far in the 120-second budget; showWaitingState resets it, and then the
     * countdown and add-device timers in turn increase it.
     */
    int elapsedSeconds = 0;
    /**
     * Decides in finishConfig whether RESULT_OK is set before the activity closes.
     */
    boolean bindSuccess = false;
    boolean configSent = false;

    /**
     * Message codes for the handler; timer threads and callbacks send them so the work runs on the
     * handler's thread.
     */
    private final int msgDeviceFound = 101;
    private final int msgAddFail = 102;
    private final int msgConfigFail = 103;
    private final int msgSsidMismatch = 104;
    private final int msgStartCountdown = 105;
    /**
     * Counts one-second ticks and is also the progress bar's maximum, so the bar shows seconds out
     * of 120.
     */
    private final int timeoutSeconds = 120;

    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgDeviceFound:
                    startAddDeviceTimer();
                    break;

                case msgAddFail:
                    showToastResource(R.string.device_add_fail);
                    finishConfig();
                    break;

                case msgConfigFail:
                    if (deviceId == null || !configSent)
                        showToastResource(R.string.device_config_fail);
                    finishConfig();
                    break;

                case msgSsidMismatch:
                    verifyWifiAndConfig((String) msg.obj);
                    break;

                case msgStartCountdown:
                    startCountdown();
                    break;
            }
        }
    };

    /**
     * Only called when allSsid has at least one entry, so the first entry can be shown and its
     * saved password loaded right away.
     */
    void setupSsidSpinner() {
        ssidAdapter = new StringSpinnerAdapter(getApplicationContext(), allSsid);
        ssidSpinner.setAdapter(ssidAdapter);
        ssidAdapter.notifyDataSetChanged();

        ssidEdit.setText(allSsid[0]);
        ssidEdit.setSelection(allSsid[0].length());
        loadPassword(allSsid[0]);

        if (configType == 1) {
            ssidSpinner.setVisibility(View.VISIBLE);
            ssidEdit.setVisibility(View.GONE);
            ssidEdit.setEnabled(true);
        } else {
            ssidSpinner.setVisibility(View.GONE);
            ssidEdit.setVisibility(View.VISIBLE);
            ssidEdit.setEnabled(false);
        }
    }

    @AfterViews
    void initView() {
        showTitle(R.string.connect_wifi);

        PreferenceUtil.putFlag(context, DETAIL_DIALOG_KEY);

        ssidEdit.setEnabled(configType == 1);

        try {
            // With no SSID list, the field is filled with the network the phone is on now, with
            // quotes removed by getCurrentSsid.
            if (allSsid == null || allSsid.length <= 0) {
                ssidSpinner.setVisibility(View.GONE);
                ssidEdit.setVisibility(View.VISIBLE);

                String currentSSID = getCurrentSsid(context);
                ssidEdit.setText(currentSSID);
                loadPassword(currentSSID);
                ssidEdit.setSelection(currentSSID.length());
            } else {
                setupSsidSpinner();
            }

            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ssidEdit.setOnFocusChangeListener(this);
            // Runs after both branches above, so the SSID field ends up disabled whatever
            // configType is.
            ssidEdit.setEnabled(false);
            passwordEdit.setOnFocusChangeListener(this);

            // The activity is passed both as context and as the callback; companyIdProvider reads
            // companyId only when the task asks for it.
            configTask = ConfigTaskFactory.create(this, configType, companyIdProvider, this);

            deviceAgent = new DeviceAgent(getApplicationContext());
            deviceAgent.registerAPIListener(this);

            connectProgress.setProgressColor(getResources().getColor(R.color.hpson_red));
            connectProgress.setCircleColor(getResources().getColor(R.color.hpson_red));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.connectStart)
    void onStartClick() {
        // The SSID is trimmed, so a value of only spaces is rejected like an empty one.
        if (TextUtils.isEmpty(ssidEdit.getText().toString().trim())) {
            showToastResource(R.string.ssid_null);
            return;
        }

        KeyboardUtil.hideSoftInput(this, passwordEdit);
        KeyboardUtil.hideSoftInput(this, ssidEdit);

        // A trailing space is allowed, but only after the user confirms; startConfig runs from the
        // dialog's listener.
        if (passwordEdit.getText().toString().endsWith(" ")) {
            DialogUtil.createConfirmDialog(
                    this,
                    getString(R.string.device_add_pwd_end_error),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startConfig();
                        }
                    }).showDialog();
        } else {
            startConfig();
        }
    }

    void startConfig() {
        // The password is saved under the untrimmed SSID text, while the task gets the trimmed
        // SSID.
        PreferenceUtil.saveWifiPassword(this, ssidEdit.getText().toString(), passwordEdit.getText().toString());
        KeyboardUtil.hideSoftInput(this, passwordEdit);
        KeyboardUtil.hideSoftInput(this, ssidEdit);

        try {
            Logger.debug(configTask.getStatus().toString());

            // Cleared so a device from an earlier run can't be added on this one.
            deviceId = null;

            // A running task makes this call do nothing, so tapping again won't start a second
            // run; a finished task is replaced with a new one.
            switch (configTask.getStatus()) {
                case PENDING:
                    break;
                case RUNNING:
                    return;
                case FINISHED:
                    configTask = ConfigTaskFactory.create(this, configType, companyIdProvider, this);
                    break;
            }

            // Argument order is device SSID, router SSID, password, network id as text, and then
            // extraObj in the two flagged modes.
            if (s6120Config || bleConfig)
                configTask.execute(
                        new String[]{
                                deviceSsid,
                                ssidEdit.getText().toString().trim(),
                                passwordEdit.getText().toString(),
                                String.valueOf(currentNetworkId),
                                extraObj
                        });
            else
                configTask.execute(
                        new String[]{
                                deviceSsid,
                                ssidEdit.getText().toString().trim(),
                                passwordEdit.getText().toString(),
                                String.valueOf(currentNetworkId)
                        });

            showWaitingState();

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure here the waiting screen is not shown and the TaskTracker is reset.
            TaskTracker.reset();
        }
    }

    @Click(R.id.iv_tip)
    void showHelpDialog() {
        DialogUtil.createMessageDialog(context, getString(R.string.add_devices_title), Html.fromHtml(getString(R.string.add_devices_des))).showDialog();
    }

    @Click(R.id.iv_see_password)
    void togglePasswordVisibility(View view) {
        // The view's selected state stores whether the password is visible: selected shows plain
        // text, unselected masks it.
        if (view.isSelected()) {
            view.setSelected(false);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            view.setSelected(true);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    public void onConfigEvent(int id) {
    }

    /**
     * Cancels both timers and stops the task before closing, so no tick or config callback fires
     * into a closed screen; only a bound device sets RESULT_OK.
     */
    private void finishConfig() {
        if (addDeviceTimer != null) addDeviceTimer.cancel();
        if (countdownTimer != null) countdownTimer.cancel();
        if (configTask != null) configTask.stopConfig();

        if (bindSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            statusText.setText(getString(R.string.bind_fail));
            finish();
        }
    }

    /**
     * Resets the counter and posts the countdown start through the handler rather than starting it
     * inline.
     */
    private void showWaitingState() {
        elapsedSeconds = 0;
        connectProgress.setMaxProgress(timeoutSeconds);

        connectConfigLayout.setVisibility(View.GONE);
        connectWaitingLayout.setVisibility(View.VISIBLE);

        handler.sendEmptyMessage(msgStartCountdown);
    }


    /**
     * Creates the timer only while the field is null; the first tick comes one second after
     * scheduling and one follows every second after that.
     */
    private void startAddDeviceTimer() {
        if (addDeviceTimer == null) {
            addDeviceTimer = new Timer();
            addDeviceTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Continues from the value the countdown reached: a device found at 30 seconds
                    // leaves 90 more add attempts, and the tick that brings elapsedSeconds to 121
                    // posts msgAddFail.
                    elapsedSeconds += 1;
                    if (elapsedSeconds > timeoutSeconds) {
                        handler.sendEmptyMessage(msgAddFail);
                    } else {
                        connectProgress.setCurrentProgress(elapsedSeconds);
                        Device device = new Device(deviceId, deviceData);
                        device.setProduct_id(productId);
                        deviceAgent.addDevice(device);
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Same one-second cadence as the add timer, but only moves the progress bar; if no device
     * arrives, the 121st tick posts msgConfigFail.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    elapsedSeconds += 1;
                    if (elapsedSeconds > timeoutSeconds) {
                        handler.sendEmptyMessage(msgConfigFail);
                    } else {
                        connectProgress.setCurrentProgress(elapsedSeconds);
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Only ADD_DEVICE responses are handled. Other failures leave the add timer running, so
     * the request is retried each tick until the budget runs out.
     */
    @Override
    public void OnFetchDataFailed(int apiFlag, Throwable error, String response) {
        // A failure for any other API is ignored, so the add timer keeps running.
        if (apiFlag == DeviceAgent.ADD_DEVICE) {
            int resultCode = JsonUtil.parseResultCode(response);

            // 20002 is treated the same as a successful add
            if (resultCode == 20002) {
                addDeviceTimer.cancel();
                showToastResource(R.string.device_add_ok);
                bindSuccess = true;
                statusText.setText(getString(R.string.bind_success));
                finishConfig();
            } else if (elapsedSeconds > timeoutSeconds) {
                statusText.setText(getString(R.string.bind_fail));
                showToastResource(R.string.device_add_fail);
                finishConfig();
            }
        }
    }

    /**
     * Any ADD_DEVICE success counts as a bind, whatever its result code.
     */
    @Override
    public void OnFetchDataSuccess(int apiFlag, int resultCode, String msg) {
        // Any ADD_DEVICE success ends the run as bound, whatever resultCode is.
        if (apiFlag == DeviceAgent.ADD_DEVICE) {
            addDeviceTimer.cancel();
            showToastResource(R.string.device_add_ok);
            bindSuccess = true;
            statusText.setText(getString(R.string.bind_success));
            finishConfig();
        }
    }

    /**
     * Returns an empty string when the Wi-Fi service is missing; otherwise it strips one double
     * quote from each end, so a network reported with quotes around Home becomes Home.
     */
    public static String getCurrentSsid(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        if (manager != null) {
            ssid = manager.getConnectionInfo().getSSID();
        }
        return ssid.replaceAll("(^\"|\"$)", "");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Reads the companyId field each time it is asked, so it returns whatever that field holds at
     * that moment.
     */
    final ConfigParams companyIdProvider = new ConfigParams() {

        @Override
        public String getCompanyId() {
            return companyId;
        }
    };

    /**
     * Stops the countdown before the add phase, so only one timer advances elapsedSeconds; the add
     * timer is started through the handler.
     */
    void onDeviceFound(HardwareCmd device) {
        if (countdownTimer != null) countdownTimer.cancel();

        try {
            deviceId = device.deviceId;
            deviceData = device.data;
            handler.sendEmptyMessage(msgDeviceFound);
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the device fails, the run is ended as a configuration failure.
            handler.sendEmptyMessage(msgConfigFail);
        }
    }

    @Override
    public void onConfigProgress(int id, String status) {
        Log.d(LOG_TAG, status);
    }

    @Override
    public void onConfigFailed(int id, String status) {
        handler.sendEmptyMessage(msgConfigFail);
    }

    /**
     * Only the first device is used; if none are given, the countdown keeps going to its timeout.
     */
    @Override
    public void onConfigSuccess(int id, HardwareCmd[] devices) {
        if (devices != null && devices.length > 0) onDeviceFound(devices[0]);
    }

    /**
     * Clears the field when nothing is stored, so the password of the SSID shown before doesn't
     * carry over.
     */
    private void loadPassword(String ssid) {
        String password = PreferenceUtil.getWifiPassword(this, ssid);
        if (!TextUtils.isEmpty(password)) passwordEdit.setText(password);
        else passwordEdit.setText("");
    }

    @ItemSelect(R.id.ssidSpinner)
    void onSsidSelected(boolean status, int position) {
        try {
            // position indexes allSsid because the spinner's adapter was built from that same
            // array.
            ssidEdit.setText(allSsid[position]);
            loadPassword(allSsid[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the API listener and cancels both timers when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceAgent.unRegisterAPIListener(this);
        if (addDeviceTimer != null) addDeviceTimer.cancel();
        if (countdownTimer != null) countdownTimer.cancel();
    }

    /**
     * Leaving with back cancels both timers and stops the task the same way finishConfig does, but
     * sets no result.
     */
    @Override
    public void onBackPressed() {
        if (addDeviceTimer != null) addDeviceTimer.cancel();
        if (countdownTimer != null) countdownTimer.cancel();
        if (configTask != null) configTask.stopConfig();
        super.onBackPressed();
    }

    private void verifyWifiAndConfig(String ssid) {
        WifiInfo currentInfo = wifiManager.getConnectionInfo();
        Logger.debug("onConectWIFISSID==========ssid====" + ssid);
        Logger.debug("onConectWIFISSID==========currentInfo.getSSID()====" + currentInfo.getSSID());
        // Uses contains because getSSID may return the name in quotes; for example a quoted Home
        // contains Home, and so does Home2.
        if (!currentInfo.getSSID().contains(ssid)) {
            // One button cancels the run and opens the system wireless settings, and the other
            // only cancels the run.
            DialogUtil.createConfirmDialog(this, "所配置路由器密码错误,请检查后重试",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            finishConfig();
                            ConfigDeviceActivity.this.startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishConfig();
                }
            }).showDialog();
        } else {
            // When the phone is on the expected network, the password is saved again under that
            // SSID.
            PreferenceUtil.saveWifiPassword(this, ssidEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }
}
