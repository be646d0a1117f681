/*
 * A timer editor row: a 24-hour time picker, an on/off switch and seven day check boxes inside
 * timerDays, with a label chosen by the timerType attribute. TimerView_ inflates the layout, binds
 * the fields and hooks each day box to validateWeekSelection before calling initViews. Days and
 * switch travel as an eight-entry boolean array with index 0 for the switch, and the time as a
 * two-digit "hour:minute" string.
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
import android.widget.TimePicker;


import com.talvefen.deluyi.heater.bean.SocketTimer;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_timer_view)
public class TimerView extends RelativeLayout {

    @ViewById
    TextView timerTypeString;

    @ViewById
    CheckBox timerSwitch;

    @ViewById
    TimePicker timerPicker;

    @ViewById
    LinearLayout timerDays;

    String timerType;

    TypedArray styledAttrs;

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept until initViews reads timerType and recycles it, so the attributes can be read only
        // that once.
        styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @AfterViews
    void initViews() {
        timerPicker.setIs24HourView(true);

        timerType = styledAttrs.getString(R.styleable.TimerView_timerType);
        styledAttrs.recycle();

        // Only "0" and "1" pick a label; any other value, or none, leaves the layout's own text in
        // place.
        if ("0".equals(timerType)) {
            timerTypeString.setText(R.string.timer_type_0);
        } else if ("1".equals(timerType)) {
            timerTypeString.setText(R.string.timer_type_1);
        }
    }

    /**
     * Keeps at least one day checked: a box that was just checked needs nothing, and when the last
     * checked box is cleared a toast is shown and the box is checked again, which re-enters this
     * method and returns at once. It assumes the first seven children of timerDays are the day
     * check boxes.
     */
    @CheckedChange({R.id.timerWeek1, R.id.timerWeek2, R.id.timerWeek3, R.id.timerWeek4, R.id.timerWeek5, R.id.timerWeek6, R.id.timerWeek7})
    void validateWeekSelection(CompoundButton checkBox) {
        if (checkBox.isChecked()) {
            return;
        }

        for (int i = 0; i < 7; i++) {
            CheckBox dayBox = (CheckBox) timerDays.getChildAt(i);
            if (dayBox.isChecked()) {
                return;
            }
        }
        ToastUtil.show(getContext(), R.string.dingshi_week_empty);
        checkBox.setChecked(true);
    }

    /**
     * weeks needs at least eight entries. [0] is the switch and [1] goes to child 0; child i
     * (1..6) takes weeks[8 - i], e.g. child 1 gets weeks[7] and child 6 gets weeks[2]. Each
     * setChecked runs the day check, so an all-false array still leaves one day checked. The new
     * days are checked first, so clearing an old one never finds no day left.
     */
    public void setWeekDays(boolean[] weeks) {
        setSwitchChecked(weeks[0]);
        for (int i = 0; i < 7; i++) {
            if (weeks[i == 0 ? 1 : 8 - i]) ((CheckBox) timerDays.getChildAt(i)).setChecked(true);
        }
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                CheckBox dayBox = (CheckBox) timerDays.getChildAt(i);
                dayBox.setChecked(weeks[1]);
            } else {
                CheckBox dayBox = (CheckBox) timerDays.getChildAt(i);
                dayBox.setChecked(weeks[8 - i]);
            }
        }
    }

    /**
     * Inverse of setWeekDays: child 0 goes to [1] and child 7 - i to [i + 1], so child 6 lands in
     * [2] and child 1 in [7]; a round trip returns the same array, apart from the one day kept
     * checked when all were false.
     */
    public boolean[] getWeekDays() {
        boolean[] weekDays = new boolean[8]; // 0 ~ 7 的位置
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                CheckBox dayBox = (CheckBox) timerDays.getChildAt(i);
                weekDays[1] = dayBox.isChecked();
                continue;
            }
            //  the real index
            int index = 7 - i;
            CheckBox dayBox = (CheckBox) timerDays.getChildAt(index);
            weekDays[i + 1] = dayBox.isChecked();
        }

        weekDays[0] = isSwitchOn();

        return weekDays;
    }

    public void setSwitchChecked(boolean checked) {
        timerSwitch.setChecked(checked);
    }

    public boolean isSwitchOn() {
        return timerSwitch.isChecked();
    }

    /**
     * Expects "hour:minute" with integer parts, e.g. "7:05" sets hour 7 and minute 5; text without
     * a colon or with non-numeric parts throws.
     */
    public void setTime(String time) {
        timerPicker.setCurrentHour(Integer.valueOf(time.split(":")[0]));
        timerPicker.setCurrentMinute(Integer.valueOf(time.split(":")[1]));
    }

    public String getTimeString() {
        return String.format("%02d", timerPicker.getCurrentHour()) + ":"
           + String.format("%02d", timerPicker.getCurrentMinute());
    }

    public String getTimerType() {
        return timerType;
    }

    public String getWeekText() {
        return SocketTimer.getWeekString(getWeekDays());
    }

}
