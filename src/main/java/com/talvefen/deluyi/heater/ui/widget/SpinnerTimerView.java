/*
 * Edits one timer: an on/off switch, a 24-hour time and a set of week days. The fields are bound
 * after inflation and init runs after them. Styled attributes are read in the constructor and
 * recycled in init, so init must run once. getWeeks and setWeeks share an 8-slot array with the
 * switch in slot 0 and the days in slots 1–7, and getTime and setTime use an hour:minute string.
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

@EViewGroup(R.layout.view_spinner_timer_view)
public class SpinnerTimerView extends RelativeLayout {

	@ViewById
	TextView typeText;

	@ViewById
	CheckBox switchBox;

	@ViewById
	TimePicker timePicker;

	@ViewById
	LinearLayout daysLayout;

	String type;

	/**
	 * Kept from the constructor until init reads timerType and recycles it.
	 */
	TypedArray styledAttrs;

	public SpinnerTimerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpinnerTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SpinnerTimerView);
	}

	@AfterViews
	void init() {
        timePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the picker's number fields from taking focus.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        type = styledAttrs.getString(R.styleable.SpinnerTimerView_timerType);
        styledAttrs.recycle();
        // Any other type leaves the label as the layout sets it.
        if ("0".equals(type)) {
			typeText.setText(R.string.timer_type_0);
		} else if ("1".equals(type)) {
			typeText.setText(R.string.timer_type_1);
		}
		
		switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// From here on the label follows the switch: checked shows type 1 and unchecked
				// shows type 0.
				typeText.setText(isChecked ? R.string.timer_type_1 : R.string.timer_type_0);				
			}
		});
	}

    @CheckedChange({R.id.timerWeek1,R.id.timerWeek2,R.id.timerWeek3,R.id.timerWeek4,R.id.timerWeek5,R.id.timerWeek6,R.id.timerWeek7})
    void onWeekChanged(CompoundButton button) {
        // Checking a day can never empty the set, so only unchecks are tested; the re-check below
        // calls this method again and it returns here.
        if (button.isChecked()) return;

        boolean empty = true;

        for (int i = 0; i < 7; i++) {
            // Assumes the first seven children of daysLayout are the day CheckBoxes.
            CheckBox checkBox = (CheckBox) daysLayout.getChildAt(i);
            if (checkBox.isChecked()) {
                empty = false;
                break;
            }
        }

        // 至少保留一天被选中
        if (empty) {
            ToastUtil.show(getContext(), R.string.dingshi_week_empty);
            button.setChecked(true);
        }
    }

	public void setWeeks(boolean[] weeks) {
		// Child 0 maps to weeks[1] and child i to weeks[8 - i], so child 1 takes weeks[7] and
		// child 6 takes weeks[2]; getWeeks reads back through the same mapping. The array needs at
		// least 8 entries.
		setSwitchChecked(weeks[0]);
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				CheckBox cb = (CheckBox) daysLayout.getChildAt(i);
				cb.setChecked(weeks[1]);
			} else {
				CheckBox cb = (CheckBox) daysLayout.getChildAt(i);
				cb.setChecked(weeks[8 - i]);
			}
		}
	}

	public boolean isSwitchChecked() {
		return switchBox.isChecked();
	}

	public boolean[] getWeeks() {
		boolean[] weeks = new boolean[8];
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				// first index
				CheckBox cb = (CheckBox) daysLayout.getChildAt(0);
				weeks[1] = cb.isChecked();
			} else {
				// other
				CheckBox cb = (CheckBox) daysLayout.getChildAt(7 - i);
				weeks[i + 1] = cb.isChecked();
			}
		}
		weeks[0] = isSwitchChecked();
		return weeks;
	}

	public void setSwitchChecked(boolean checked) {
		switchBox.setChecked(checked);
	}

	public void setTime(String time) {
		// Expects numbers on both sides of a colon, such as "07:30"; other input throws from the
		// split index or from Integer.valueOf.
		timePicker.setCurrentHour(Integer.valueOf(time.split(":")[0]));
		timePicker.setCurrentMinute(Integer.valueOf(time.split(":")[1]));
	}

	public String getTime() {
		// Zero-padded, so 7 hours and 5 minutes become "07:05", which setTime reads back.
		String hour = String.format("%02d", timePicker.getCurrentHour());
		String minute = String.format("%02d", timePicker.getCurrentMinute());
		return hour + ":" + minute;
	}
	
	public String getType(){
		return type;
	}
	
	public String getWeekDescription(){
		return SocketTimer.getWeekString(getWeeks());
	}

}
