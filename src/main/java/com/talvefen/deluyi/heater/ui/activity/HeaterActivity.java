/*
 * Shows one heater's live status, today's timers and local weather, and turns button presses into
 * numbered commands sent through hardwareEvents for this device's id. Device replies come back
 * through onHardwareCmd, which updates the shared HardwareStatus, the offline dialog or the error
 * dialog. HTTP results for weather, the timer list and network status arrive through
 * OnFetchDataSuccess and are keyed by request type. Value pickers (temperature, mode, gear) are
 * opened for a result, and their answers are converted to command strings in the matching result
 * handlers. Every control path reads the same status object, so its lock and power flags decide
 * which buttons work.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.heater.api.HeaterApiClient;
import app.heater.constants.CommandKeys;
import app.util.DateUtils;
import lib.iot.core.api.http.client.AirApiClient;

import com.alibaba.fastjson.JSON;
import com.talvefen.deluyi.heater.bean.AppNetworkStatus;
import com.talvefen.deluyi.heater.bean.HardwareStatus;
import com.talvefen.deluyi.heater.bean.HeaterTimer;
import com.talvefen.deluyi.heater.bean.TimerDataBean;
import com.talvefen.deluyi.heater.bean.WeatherBean;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.ui.widget.PromptDialog;
import com.talvefen.sdk.util.DialogUtil;
import com.talvefen.sdk.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * Screen for one heater. Its handlers all read `status`, which holds the last state parsed from
 * the device and gates the controls.
 */
@EActivity(R.layout.activity_heater)
public class HeaterActivity extends BaseControlActivity {
    @ViewById(R.id.headerTV)
    TextView headerText;

    @ViewById
    TextView cityText, temperatureText, weatherText, humidityText, airQualityText;

    // status properties
    @ViewById
    TextView powerToggle;
    @ViewById
    TextView timerLabel;
    @ViewById
    TextView lockToggle;
    @ViewById
    TextView frequencyText;
    @ViewById
    TextView modeText;
    @ViewById
    TextView gearText;

    @ViewById
    TextView indoorTempText;
    @ViewById
    TextView consumptionLabel;
    @ViewById
    TextView consumptionText;
    @ViewById
    ImageButton lockButton;

    @StringArrayRes(R.array.heater_status)
    String[] heaterStatusNames;

    // 定时器
    @ViewById
    LinearLayout currentTimerLayout;
    @ViewById
    LinearLayout nextTimerLayout;
    @ViewById
    TextView currentModeText;
    @ViewById
    TextView currentTimerTempText;
    @ViewById
    TextView currentTimerText;
    @ViewById
    TextView nextModeText;

    @ViewById
    TextView nextTimerTempText;
    @ViewById
    TextView nextTimerText;
    @ViewById
    TextView timerLabelOne, timerLabelTwo, timerLabelThree, timerLabelFour;

    /**
     * Set in initViews before any handler can run. Later parses update it in place, so its flags
     * always show the latest accepted device state.
     */
    private HardwareStatus status;
    /**
     * Built on first use and then reused, so repeated offline events show the same dialog rather
     * than stacking new ones.
     */
    private PromptDialog offlineDialog;

    /**
     * Built once in showErrorDialog. errorText points into that dialog's view, so later errors
     * only change its text.
     */
    private Dialog errorDialog;
    private TextView errorText;
    private TextView pendingText;

    @StringArrayRes(R.array.error)
    String[] errorNames;

    private final int REQUEST_TEMPERATURE = 1;
    private final int REQUEST_MODE = 2;
    private final int REQUEST_GEAR_POSITION = 3;

    /**
     * Created with the activity, so its Runnables run on the thread that created the activity,
     * which is the UI thread.
     */
    private Handler uiHandler = new Handler();

    @AfterViews
    void initViews() {
        String title = iotDevice.getTitle();
        // An empty title falls back to the device id from index 8 on. This needs an id of at least
        // 8 characters, or substring throws.
        if (TextUtils.isEmpty(title)) title = iotDevice.getId().substring(8);
        headerText.setText(title);

        // The device's cached status is reused when present, so the screen can start from known
        // state before the first refresh arrives. The fallback keeps later `status` calls from
        // hitting null.
        status = iotDevice.mHardwareStatus;
        if (status == null)
            status = new HardwareStatus();

        // If the LED font asset cannot be loaded, the exception is caught and both texts keep the
        // default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/UnidreamLED.ttf");
            indoorTempText.setTypeface(typeface);
            consumptionText.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both listeners are registered before the two requests below, so their responses reach
        // OnFetchDataSuccess on this activity.
        deviceAgent.registerAPIListener(this);
        appAgent.registerAPIListener(this);

        appAgent.getAir();
        // The weekday is sent as a string and later compared with TimerDataBean.getType() in the
        // TIMER_LIST_ID branch.
        appAgent.getTimerListData(iotDevice.getId(), "" + DateUtils.currentWeekdayNumber());
    }

    /**
     * All five controls share one gate. The child lock is checked before power, so a locked heater
     * shows the lock message even when it is off.
     */
    @Click({R.id.tv_power_consumption, R.id.tv_temp, R.id.tv_mode, R.id.tv_gear_position, R.id.tv_frequency})
    void onControlClicked(View v) {
        alertUser();

        if (status.isLockOn()) {
            showToast(getString(R.string.childlock_on));
            return;
        }

        if (!status.isPowerOn()) {
            showToast(getString(R.string.power_on_please));
            return;
        }

        switch (v.getId()) {
            case R.id.tv_power_consumption:
                PowerConsumptionActivity_.intentBuilder(this).iotDevice(iotDevice).start();
                break;
            case R.id.tv_frequency:
                // Toggles the frequency setting by sending the opposite state: "2" while frequency
                // conversion is on, "1" while it is off.
                sendCommand(4, status.isFrequencyConversion() ? "2" : "1");
                break;
            case R.id.tv_gear_position:
                // Gear, mode and temperature open pickers for a result. The command is sent only
                // after the picker returns, in the matching @OnActivityResult handler.
                GearPositionSetActivity_.builder(this).startForResult(REQUEST_GEAR_POSITION);
                break;
            case R.id.tv_mode:
                ModeSetActivity_.newIntentBuilder(this).startForResult(REQUEST_MODE);
                break;
            case R.id.tv_temp:
                // The current keep-warm temperature is passed in so the picker opens at the
                // device's present value.
                TemperatureSetActivity_.intentBuilder(this).putTemperature(status.keepWarmTemp).startForResult(REQUEST_TEMPERATURE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the lock gates the timer list. Unlike the other controls, it opens even while the
     * heater is off.
     */
    @Click(R.id.timerLabelOne)
    void onTimerClicked() {
        alertUser();
        if (status.isLockOn()) {
            showToast(getString(R.string.childlock_on));
            return;
        }
        TimerListActivity_.createBuilder(this).setIotDevice(iotDevice).start();
    }

    @OnActivityResult(REQUEST_TEMPERATURE)
    void onTemperatureResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The picked value is padded to two digits, for example 7 becomes "07". If the extra
            // is missing, the default 26 is sent as "26".
            sendCommand(5, String.format("%02d", data.getIntExtra(CommandKeys.TEMPERATURE_COMMAND, 26)));
        }
    }

    /**
     * No lock check is made here, so this toggle still works while the lock is on, which is how
     * the lock gets switched off. The command string comes from the current lock state.
     */
    @Click(R.id.lockButton)
    void onChildLockToggle() {
        alertUser();
        sendCommand(2, status.getChildLockCmd());
    }

    @Click(R.id.powerToggle)
    void onPowerToggle() {
        alertUser();

        if (status.isLockOn()) {
            showToast(getString(R.string.childlock_on));
            return;
        }
        // The command string comes from the current power state, so pressing the button asks for
        // the opposite state.
        sendCommand(1, status.getPowerCmd());
    }

    @OnActivityResult(REQUEST_GEAR_POSITION)
    void onGearPositionResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The picked gear index is sent as plain text with no padding. A missing extra sends
            // "0".
            sendCommand(7, String.valueOf(data.getIntExtra(CommandKeys.GEAR_POSITION_COMMAND, 0)));
        }
    }

    @OnActivityResult(REQUEST_MODE)
    void onModeResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The picker's index is shifted up by one before sending, for example index 0 sends
            // "1". A missing extra defaults to 1, which sends "2".
            sendCommand(3, String.valueOf(data.getIntExtra(CommandKeys.MODE_TEMPERATURE_COMMAND, 1) + 1));
        }
    }

    @Click(R.id.rl_back)
    void onBackClicked() {
        onBackPressed();
    }

    @Click(R.id.recordBtn)
    void onRecordClicked() {
        RecordActivity_.builder(this).setIotDevice(iotDevice).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One second after every resume, option code 0 is sent with "-1". This is the code
        // onHardwareCmd handles as a status refresh, so the view resyncs after returning from a
        // picker or another screen.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hardwareEvents.sendCommand(0, iotDevice.getId(), "-1");
            }
        }, 1000);
    }

    /**
     * Every outgoing command is tagged with this device's id, so replies can be matched in
     * onHardwareCmd.
     */
    private void sendCommand(int optionCode, String data) {
        hardwareEvents.sendCommand(optionCode, iotDevice.getId(), data);
    }

    @Override
    public void onHardwareCmd(HardwareCmd cmd) {
        // Commands for other devices are dropped, so one shared event stream can serve several
        // screens.
        if (!iotDevice.getId().equals(cmd.deviceId)) return;

        switch (cmd.optionCode) {
            case -100: // error
                showErrorDialog(cmd.data);
                break;
            case 0: // refresh status
                // The view is redrawn only when parse reports success, so a rejected payload
                // leaves the last good display in place.
                if (status.parse(cmd.data)) refreshStatusView();
                break;
            case -1: // online changed
                // Online state is stored on the device object first, and isOnline is then read
                // back from it to choose between showing and dismissing the offline dialog.
                iotDevice.setOnline(cmd.data);
                if (!iotDevice.isOnline()) {
                    showOfflineDialog();
                } else {
                    dismissOfflineDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every status widget from `status`. Values with no matching case below leave the
     * earlier icon and text unchanged instead of clearing them.
     */
    private void refreshStatusView() {
        lockButton.setImageResource(status.isLockOn() ?
                R.drawable.icon_childlock_on : R.drawable.icon_childlock_off);
        powerToggle.setActivated(status.isPowerOn());
        lockToggle.setActivated(status.isLockOn());
        frequencyText.setActivated(status.isFrequencyConversion());
        frequencyText.setText(getString(status.isFrequencyConversion()?R.string.frequency_conversion:R.string.fixed_frequency));


        indoorTempText.setText(status.getShowTemp());
        // An empty consumption value keeps the last shown number rather than blanking the field.
        if (!TextUtils.isEmpty((status.powerConsumption))) {
            consumptionText.setText(status.getPowerConsumption() + "");
        }

        // Gear codes "0" to "3" each pick an icon and label. Any other code leaves gearText as it
        // was.
        switch (status.stalls) {
            case "0":
                setTopDrawable(gearText, R.drawable.icon_gear_zero);
                gearText.setText(getString(R.string.zero));
                break;
            case "1":
                setTopDrawable(gearText, R.drawable.icon_gear_low);
                gearText.setText(getString(R.string.low));
                break;
            case "2":
                setTopDrawable(gearText, R.drawable.icon_gear_medium);
                gearText.setText(getString(R.string.medium));
                break;
            case "3":
                setTopDrawable(gearText, R.drawable.icon_gear_high);
                gearText.setText(getString(R.string.high));
                break;
            default:
        }

        // Mode codes "1" to "6" are used here, one higher than the picker index sent in
        // onModeResult.
        switch (status.mode) {
            case "1":
                setTopDrawable(modeText, R.drawable.icon_mode_01);
                modeText.setText(getString(R.string.mode1));
                break;
            case "2":
                setTopDrawable(modeText, R.drawable.icon_mode_02);
                modeText.setText(getString(R.string.mode2));
                break;
            case "3":
                setTopDrawable(modeText, R.drawable.icon_mode_03);
                modeText.setText(getString(R.string.mode3));
                break;
            case "4":
                setTopDrawable(modeText, R.drawable.icon_mode_04);
                modeText.setText(getString(R.string.mode4));
                break;
            case "5":
                setTopDrawable(modeText, R.drawable.icon_mode_05);
                modeText.setText(getString(R.string.mode5));
                break;
            case "6":
                setTopDrawable(modeText, R.drawable.icon_mode_06);
                modeText.setText(getString(R.string.mode6));
                break;
            default:
        }

        status.isPowerOn();
    }

    /**
     * Places the drawable above the text at its intrinsic size. Any view that is not a TextView is
     * ignored.
     */
    private void setTopDrawable(View view, int drawableId) {
        if (!(view instanceof TextView)) return;

        ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }

    void showOfflineDialog() {
        if (offlineDialog == null) {
            // The only button finishes the activity, so the user cannot keep using the controls
            // while the device is offline.
            offlineDialog = DialogUtil.createAlertDialog(this, null,
                    getString(R.string.device_offline),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
        }

        offlineDialog.show();
    }

    /**
     * Safe to call before any offline event, because nothing happens until the dialog exists.
     */
    void dismissOfflineDialog() {
        if (offlineDialog != null)
            offlineDialog.dismiss();
    }

    private void showErrorDialog(String value) {
        // The view is inflated once. The close button dismisses the dialog and then calls
        // alertUser, and touches outside the dialog do not cancel it.
        if (errorDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_popup_error, null);
            errorText = view.findViewById(R.id.error);

            view.findViewById(R.id.errorBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                    alertUser();
                }
            });


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            errorDialog = builder.create();
            errorDialog.setCanceledOnTouchOutside(false);
            if (errorDialog.getWindow() != null)
                errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // A value that is not a number fails to parse and stays 0, so it is handled the same as
        // "0" and dismisses the dialog.
        int errorValue = 0;
        try {
            errorValue = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (errorValue == 0) {
            errorDialog.dismiss();
        } else {
            String errorMessage;
            // Error codes are 1-based in errorNames, for example "3" shows errorNames[2]. Negative
            // codes, and codes above the array length, show the generic unknown-error text.
            if (errorValue > 0 && errorValue <= errorNames.length) {
                errorMessage = errorNames[errorValue - 1];
            } else {
                errorMessage = getString(R.string.unknow_error);
            }
            errorText.setText(errorMessage);

            errorDialog.show();
        }
    }

    /**
     * Splits a 48-character value into six 8-character slices, numbered 1 to 6. Slices whose week
     * field is "00" are skipped, and any other length returns an empty list.
     */
    private List<HeaterTimer> parseTimers(String value) {
        List<HeaterTimer> timers = new ArrayList<>();
        try {
            if (value.length() == 48) {
                for (int i = 0; i < 6; i++) {
                    String timerStr = value.substring(i * 8, i * 8 + 8);
                    HeaterTimer timer = new HeaterTimer(timerStr, i + 1);
                    if (!"00".equals(timer.getWeek())) {
                        timers.add(timer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timers;
    }

    @Override
    public void OnFetchDataFailed(int type, Throwable exception, String msg) {
        dismissProgressDialog();
        // Only these two request types toast the server's error message. Other failures just close
        // the progress dialog.
        if (type == 2206 || type == 2404) {
            showToast(ResponseUtil.getErrorMessage(msg));
        }
    }

    @Override
    public void OnFetchDataSuccess(int type, int statusCode, String msg) {
        dismissProgressDialog();
        switch (type) {
            case 2206:
                // The status text inside the network-status payload is parsed with the same
                // routine as device refreshes, so both sources update one view.
                AppNetworkStatus networkStatus = JSON.parseObject(msg, AppNetworkStatus.class);
                if (networkStatus != null && !TextUtils.isEmpty(networkStatus.getS00())) {
                    if (status.parse(networkStatus.getS00())) {
                        refreshStatusView();
                    }
                }
                break;
            case HeaterApiClient.DATA_ID:
                if (!TextUtils.isEmpty(msg)) {
                    msg.contains("value");
                }
                break;
            case HeaterApiClient.TIMER_LIST_ID:
                List<TimerDataBean> timerDataBeans = JSON.parseArray(msg, TimerDataBean.class);
                if (timerDataBeans == null || timerDataBeans.size() <= 0) {
                    break;
                }

                // `next` tracks the earliest start time that is still ahead. A later entry
                // replaces the next-timer row only when it starts sooner.
                int next = Integer.MAX_VALUE;
                for (TimerDataBean timerDataBean : timerDataBeans) {
                    // Only entries whose type matches today's weekday number are considered.
                    if (String.valueOf(DateUtils.currentWeekdayNumber()).equals(timerDataBean.getType())) {
                        timerDataBean.setTimerDate(timerDataBean.getTimer_data());
                        // timer_data must hold four start digits at positions 1 to 4 and four end
                        // digits at positions 5 to 8. A shorter string throws before any row is
                        // updated.
                        int start = Integer.valueOf(timerDataBean.getTimer_data().substring(1, 5));
                        int end = Integer.valueOf(timerDataBean.getTimer_data().substring(5, 9));
                        // `now` joins the hour and minute text and parses it as a number. For
                        // example, start 800, end 1700 and now 930 fill the current row; start
                        // 1800 would fill the next row.
                        int now = Integer.valueOf("" + DateUtils.currentHour() + DateUtils.currentMinute());

                        // The comparisons are strict, so a time equal to start or end fills
                        // neither row. The next row shows the entry that starts soonest.
                        if (start < now && now < end) {
                            // These rows are only ever made visible here. A timer row that no
                            // longer applies stays shown until the screen is rebuilt.
                            currentTimerLayout.setVisibility(View.VISIBLE);
                            currentTimerTempText.setText(timerDataBean.getTemp() + "℃");
                            currentModeText.setText(DateUtils.chineseWeekdayToday());
                            currentTimerText.setText(timerDataBean.getTimer());
                        }
                        if (now < start && start < next) {
                            next = start;
                            nextTimerLayout.setVisibility(View.VISIBLE);
                            nextTimerTempText.setText(timerDataBean.getTemp() + "℃");
                            nextModeText.setText(DateUtils.chineseWeekdayToday());
                            nextTimerText.setText(timerDataBean.getTimer());
                        }
                    }
                }
                break;

            //天气信息
            case AirApiClient.AIR_ID:
                try {
                    // All weather fields are set before the icon switch. If the weather text is
                    // null, the switch throws and the catch leaves the texts already written.
                    WeatherBean weatherBean = JSON.parseObject(msg, WeatherBean.class);
                    if (weatherBean != null) {
                        cityText.setVisibility(View.VISIBLE);
                        cityText.setText(weatherBean.getCity_name());
                        temperatureText.setText(weatherBean.getTemperature_current());
                        weatherText.setText(weatherBean.getWeather());
                        humidityText.setText("相对湿度：" + weatherBean.getHumidity());
                        airQualityText.setText("空气质量：" + weatherBean.getQuality());
                        // Weather names without a case below keep whatever icon the text already
                        // had.
                        switch (weatherBean.getWeather()) {
                            case "晴":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qing, 0, 0, 0);
                                break;
                            case "多云":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.duoyun, 0, 0, 0);
                                break;
                            case "雾":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wu, 0, 0, 0);
                                break;
                            case "暴雪":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baoxue, 0, 0, 0);
                                break;
                            case "暴雨":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baoyu, 0, 0, 0);
                                break;
                            case "大暴雨":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dabaoyu, 0, 0, 0);
                                break;
                            case "大雪":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.daxue, 0, 0, 0);
                                break;
                            case "大雨":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dayu, 0, 0, 0);
                                break;
                            case "小雨":
                                weatherText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xiaoyu, 0, 0, 0);
                                break;
                        }
                    } else {
                        // A null weather object hides the city, while the other weather texts keep
                        // their previous values.
                        cityText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
