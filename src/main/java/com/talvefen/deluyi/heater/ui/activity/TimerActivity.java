/*
 * Edits one heater timer: a start and end time from the timer view plus a temperature from 5 to 75
 * chosen on the picker. On setup it fills the picker, shows any timer passed in, and asks the API
 * for the device's existing timers of this type; that reply fills timerList. Pressing OK checks
 * that the end is after the start and that the range does not clash with a listed timer, then
 * sends the enable flag, times and two-digit temperature as one string; a successful save closes
 * the screen.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.view.View;

import app.heater.api.HeaterApiClient;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.alibaba.fastjson.JSON;
import com.talvefen.deluyi.heater.bean.TimerDataBean;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.deluyi.heater.ui.widget.CustomNewTimerView;
import com.talvefen.sdk.util.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_timer)
public class TimerActivity extends BaseControlActivity {


    /**
     * Existing timers for the device, filled by the list reply and read by isOverlapping; null
     * until setupTimerViews creates it.
     */
    ArrayList<TimerDataBean> timerList;

    @ViewById
    CustomNewTimerView timerView;

    @ViewById
    NumberPickerView numberPicker;

    /**
     * Sent as text with every save request.
     */
    @Extra
    int timerId;
    @Extra
    String type;
    @Extra
    TimerDataBean timerData;

    String[] temperatureValues;

    public final int minTemperature = 5;
    public final int maxTemperature = 75;

    /**
     * Linear search of the displayed strings; returns 0, which shows 5, when the text is absent or
     * when tem is null, since the resulting NullPointerException is caught.
     */
    private int indexOfValue(String tem) {
        try {
            for (int index = 0; index < temperatureValues.length; index++) {
                if (tem.equals(temperatureValues[index]))
                    return index;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Picker index i shows i + 5, so the 71 indices 0 to 70 cover 5 to 75; the default 18 sits at
     * index 13.
     */
    private void setupTemperaturePicker() {
        temperatureValues = new String[maxTemperature - minTemperature + 1];
        for (int i = 0; i < temperatureValues.length; i++) {
            temperatureValues[i] = String.valueOf(i + minTemperature);
        }
        numberPicker.setDisplayedValues(temperatureValues);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(temperatureValues.length - 1);
        numberPicker.setValue(indexOfValue("18"));
    }

    @Override
    public void OnFetchDataFailed(int requestId, Throwable e, String response) {
        dismissProgressDialog();
        switch (requestId) {
            // Only a failed save shows the server message. Any other failure just closes the
            // progress dialog.
            case HeaterApiClient.TIMER_SAVE_ID:
                showToast(ResponseUtils.messageOf(response));
                break;
        }

    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String response) {
        dismissProgressDialog();
        switch (requestId) {
            // The save reply closes the screen. The timer list replaces timerList with the
            // fetched list, and a null or empty reply leaves it empty.
            case HeaterApiClient.TIMER_SAVE_ID:
                finish();
                break;
            case HeaterApiClient.TIMER_LIST_ID:
                List<TimerDataBean> data = JSON.parseArray(response, TimerDataBean.class);
                timerList.clear();
                if ((data != null) && (data.size() > 0)) {
                    timerList.addAll(data);
                }
                break;
        }
    }

    @AfterViews
    void setupTimerViews() {
        showTitle(getString(R.string.timer));
        setupTemperaturePicker();
        // Runs after the picker is filled so that its setValue can find the stored temperature
        // among the displayed values.
        if (timerData != null) showTimerData(timerData);
        // Created before the fetch so the timer list callback always has a list to clear.
        timerList = new ArrayList<>();
        appAgent.getTimerListData(iotDevice.getId(), type);
    }

    /**
     * Reads timer_data as an enable flag at index 0, start time at 1 to 4, end time at 5 to 8 and
     * temperature at 9 to 10, the same order onButtonClicked saves. Any exception, such as a short
     * string or a non-digit temperature, skips the remaining steps and leaves the picker at 18
     * from setupTemperaturePicker.
     */
    void showTimerData(TimerDataBean timerData) {
        try {
            timerView.setSwitchChecked(timerData.isTimerEnable());
            timerView.applyTimeString(timerData.getTimer_data());
            // Example: "10800173022" gives "22", so the picker moves to index 17; a stored 80 is
            // out of range and shows 18 instead.
            int value = Integer.valueOf(timerData.getTimer_data().substring(9, 11));
            if (value > maxTemperature || value < minTemperature) {
                value = 18;
                numberPicker.setValue(indexOfValue(String.valueOf(value)));
            } else {
                numberPicker.setValue(indexOfValue("" + value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click({R.id.dingshiOK, R.id.dingshiCancel})
    void onButtonClicked(View view) {
        alertUser();
        switch (view.getId()) {
            case R.id.dingshiCancel:
                finish();
                break;

            case R.id.dingshiOK:
                // Times compare as numbers, so "0800" is 800 and "1730" is 1730; an equal or
                // earlier end is rejected before any request is sent.
                int start = Integer.valueOf(timerView.getStartTime());
                int end = Integer.valueOf(timerView.getEndTime());
                if (end <= start) {
                    showToastResource(R.string.dingshi_error);
                    return;
                }
                if (isOverlapping(start, end)) {
                    showToastResource(R.string.dingshi_hasadd);
                    return;
                }

                // "%02d" pads single digits so the temperature always fills two characters.
                // Example: enabled, 0800 to 1730 at 5 degrees sends "1" + "0800" + "1730" + "05" =
                // "10800173005".
                String timerSaveData = timerView.getStartTime() + timerView.getEndTime() +String.format("%02d", Integer.parseInt(numberPicker.getContentByCurrValue()));
                appAgent.getTimerSaveData(iotDevice.getId(), type, String.valueOf(timerId), (timerView.isTimerEnabled() ? "1" : "0") + timerSaveData);

                break;
        }
    }

    /**
     * Walks timerList, skipping the entry whose timer_data equals the one being edited, and
     * returns true at the first listed range the new range enters or touches at its start or end.
     * Example with 0800-1200 listed: 1000-1300 starts inside and returns true; 1200-1300 starts on
     * its end and returns true; 0700-0800 ends on its start, reaches continue, and is allowed.
     */
    public boolean isOverlapping(int start, int end) {
        if (timerList != null) {
            for (TimerDataBean data : timerList) {
                if (timerData != null) {
                    if (timerData.getTimer_data().equals(data.getTimer_data())) continue;
                }
                int areaStartTime = Integer.valueOf(data.getTimer_data().substring(1, 5));
                int areaEndTime = Integer.valueOf(data.getTimer_data().substring(5, 9));
                // When start is after end, returns false as soon as any listed timer starts later
                // than end; otherwise it moves to the next entry without the range checks below.
                if (start > end) {//开始时间大于结束时间
                    for (TimerDataBean dataNext : timerList) {
                        if (end < Integer.valueOf(dataNext.getTimer_data().substring(1, 5))) {
                            return false;
                        }
                    }
                    continue;
                }

                if ((start > areaStartTime) && (end < areaEndTime)) {
                    return true;
                } else if ((start > areaStartTime) && (start < areaEndTime)) {
                    return true;
                } else if (start < areaStartTime) {
                    if (areaStartTime < end)
                        return true;
                    else
                        continue;
                } else if ((start == areaEndTime) || (start == areaStartTime) || (end == areaEndTime) || (end == areaEndTime)) {
                    return true;
                }

            }
        }
        return false;
    }
}
