/*
 * Lets the user pick one of six fixed modes on a number picker and returns the chosen mode's
 * position as an int result under CommandKeys.MODE_TEMPERATURE_COMMAND. initViews fills the picker
 * with modeNames over the range 0 to 5, and onSureClicked maps the displayed name back to its
 * index before finishing.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.heater.constants.CommandKeys;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.talvefen.deluyi.heater.graphene.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_temperature_set)
public class ModeSetActivity extends BaseActivity {

    @ViewById(R.id.tv_set)
    TextView titleView;
    @ViewById(R.id.numberPicker)
    NumberPickerView modePicker;

    /**
     * The array position is the value returned, so reordering entries changes what the caller
     * receives; for example, the third entry returns 2.
     */
    String modeNames[] = new String[]{"节能", "强劲", "睡眠", "户外", "理疗", "自定义"};

    /**
     * Linear search by name. An unknown name gives 0, and so does a null mode, whose
     * NullPointerException the try catches.
     */
    private int indexOfMode(String mode) {
        try {
            for (int m = 0; m < modeNames.length; m++) {
                if (mode.equals(modeNames[m])) {
                    return m;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Click(R.id.sure)
    void onSureClicked(View v) {
        Intent i = new Intent();
        // The caller reads an int index, not the mode name.
        i.putExtra(CommandKeys.MODE_TEMPERATURE_COMMAND, indexOfMode(modePicker.getContentByCurrValue()));
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @AfterViews
    void initViews() {
        showTitle(getString(R.string.mode_change));
        titleView.setText(getString(R.string.mode_set));
        modePicker.setDisplayedValues(modeNames);
        modePicker.setMinValue(0);
        modePicker.setMaxValue(modeNames.length-1);
    }
}
