/*
 * Timer editor with a start and an end time, each set with an hour picker and a minute picker,
 * plus an on/off switch and seven weekday checkboxes under timerDays. The generated subclass binds
 * the views and wires the checkboxes to onWeekToggled. It then calls initViews, which reads
 * timerType, hooks up the switch label and fills the pickers. Times go in through applyTimeString
 * or setTimeString and come out as four-digit strings. Weekdays go in and out as boolean arrays,
 * and getWeekDays puts the switch state at index 0.
 */
package com.talvefen.deluyi.heater.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.talvefen.deluyi.heater.bean.SocketTimer;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_custom_new_timer_view)
public class CustomNewTimerView extends RelativeLayout {

    @ViewById
    TextView timerTypeString;
    @ViewById
    CheckBox timerSwitch;
    @ViewById
    LinearLayout timerDays;
    @ViewById
    NumberPickerView hourPicker;
    @ViewById
    NumberPickerView minPicker;
    @ViewById
    NumberPickerView hourPicker_end;
    @ViewById
    NumberPickerView minPicker_end;

    /**
     * Two-digit labels, "00" to "23" and "00" to "59", so each picker's value equals the number it
     * shows.
     */
    String[] hours;
    String[] minutes;

    String timerType;

    TypedArray styledAttrs;

    public CustomNewTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNewTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.customNewTimerView);
    }

    private void initPickers() {
        hours = new String[24];
        minutes = new String[60];
        // One loop fills both arrays; hours stop at 23 while minutes run to 59.
        for (int i = 0; i < minutes.length; i++) {
            if (i < hours.length) {
                hours[i] = String.format("%02d", i);
            }
            minutes[i] = String.format("%02d", i);
        }
        // 设置pickerView要显示的数据集合
        hourPicker.setDisplayedValues(hours);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hours.length - 1);
        minPicker.setDisplayedValues(minutes);
        minPicker.setMinValue(0);
        minPicker.setMaxValue(minutes.length - 1);
        // Both ranges start at 12:30 until a time string is applied.
        hourPicker.setValue(12);
        minPicker.setValue(30);

        hourPicker_end.setDisplayedValues(hours);
        hourPicker_end.setMinValue(0);
        hourPicker_end.setMaxValue(hours.length - 1);
        minPicker_end.setDisplayedValues(minutes);
        minPicker_end.setMinValue(0);
        minPicker_end.setMaxValue(minutes.length - 1);
        hourPicker_end.setValue(12);
        minPicker_end.setValue(30);
    }

    /**
     * 至少选择一天
     */
    @CheckedChange({
            R.id.timerWeek1, R.id.timerWeek2, R.id.timerWeek3,
            R.id.timerWeek4, R.id.timerWeek5, R.id.timerWeek6,
            R.id.timerWeek7
    })
    void onWeekToggled(CompoundButton button) {
        // Changes not made by a touch, such as those from setWeekDays or the recheck below, are
        // ignored.
        if (!button.isPressed()) {
            return;
        }
        // Checking a day can never leave zero days, so only unchecking needs the test.
        if (button.isChecked()) {
            return;
        }

        // 判断是否有一天被选中
        for (int i = 0; i < 7; i++) {
            CheckBox cb = (CheckBox) timerDays.getChildAt(i);
            if (cb.isChecked()) {
                return;
            }
        }

        // 至少需要选择一天
        ToastUtil.show(getContext(), R.string.dingshi_week_empty);
        // The listener call this triggers stops at the isChecked test above.
        button.setChecked(true);
    }


    /**
     * 应用定时时间字符串：S1103172010
     */
    public void applyTimeString(String timeString) {
        try {
            // Fixed offsets after a one-character prefix: "S1103172010" gives a start of 11:03 and
            // an end of 17:20, and characters from index 9 on are not read. A string that is too
            // short throws, is caught, and leaves any pickers already set holding their new
            // values.
            hourPicker.setValue(indexOf(timeString.substring(1, 3), hours));
            minPicker.setValue(indexOf(timeString.substring(3, 5), minutes));
            hourPicker_end.setValue(indexOf(timeString.substring(5, 7), hours));
            minPicker_end.setValue(indexOf(timeString.substring(7, 9), minutes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int indexOf(String target, String[] array) {
        try {
            for (int i = 0; i < array.length; i++) {
                if (target.equals(array[i])) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unknown value maps to index 0, so "99" shows as 00.
        return 0;
    }

    /**
     * 设置定时时间，去掉":"后应用
     */
    public void setTimeString(String timeString) {
        try {
            // "S11:0317:20" becomes "S11031720", which applyTimeString reads as 11:03 to 17:20.
            applyTimeString(timeString.replace(":", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTimerEnabled() {
        return timerSwitch.isChecked();
    }

    public void setSwitchChecked(boolean isChecked) {
        timerSwitch.setChecked(isChecked);
    }

    public String getStartTime() {
        // Joins the two displayed labels without a separator, e.g. 11 and 03 give "1103".
        return hourPicker.getContentByCurrValue() + minPicker.getContentByCurrValue();
    }

    public String getEndTime() {
        return hourPicker_end.getContentByCurrValue() + minPicker_end.getContentByCurrValue();
    }

    public String getTimerType() {
        return timerType;
    }

    @AfterViews
    void initViews() {
        // styledAttrs is set only in the constructors, so this runs on the array captured there.
        timerType = styledAttrs.getString(R.styleable.customNewTimerView_timerType);
        styledAttrs.recycle();

        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                timerTypeString.setText(isChecked ? R.string.timer_type_1
                        : R.string.timer_type_0);
            }
        });
        initPickers();
    }

    public void setWeekDays(boolean[] days) {
        for (int i = 0; i < 7; i++) {
            // Child 0 takes days[1] and child i takes days[8 - i], so child 1 takes days[7] and
            // child 6 takes days[2]. days[0] is not read, and days needs at least eight entries.
            if (i == 0) {
                ((CheckBox) timerDays.getChildAt(i)).setChecked(days[1]);
            } else {
                ((CheckBox) timerDays.getChildAt(i)).setChecked(days[8 - i]);
            }
        }
    }

    public String getWeekDescription() {
        return SocketTimer.getWeekString(getWeekDays());
    }

    /**
     * @return 0 - isOn, 1~7 - 每周各天是否选中
     */
    public boolean[] getWeekDays() {
        boolean[] dayList = new boolean[8];
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                // Inverse of setWeekDays: child 0 goes to index 1 and child 7 - i to index i + 1,
                // so a round trip returns the same checks.
                dayList[1] = ((CheckBox) timerDays.getChildAt(0))
                        .isChecked();
            } else {
                dayList[i + 1] = ((CheckBox) timerDays.getChildAt(7 - i))
                        .isChecked();
            }
        }
        // Index 0 carries the switch state rather than a day.
        dayList[0] = isTimerEnabled();
        return dayList;
    }

}
