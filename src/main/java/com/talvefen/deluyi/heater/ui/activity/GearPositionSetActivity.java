/*
 * Shows a three-entry gear picker, returns the chosen gear as an int result extra under
 * GEAR_POSITION_COMMAND, and finishes. initViews fills the picker once views are bound, and
 * onSureClick maps the picker's current text back to an index.
 */
package com.talvefen.deluyi.heater.ui.activity;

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
public class GearPositionSetActivity extends BaseActivity {
    @ViewById
    TextView titleView;
    @ViewById
    NumberPickerView gearPicker;

    /**
     * The array order sets the index, so entry i is returned as i + 1.
     */
    String[] gearNames = {"低档", "中档", "高档"};

    /**
     * Searches linearly by string equality, so "中档" gives 1. A null name throws inside the try
     * and, like a name with no match, returns 0.
     */
    private int indexOfGear(String gearName){
        try {
            for (int i = 0; i < gearNames.length; i++) {
                if (gearName.equals(gearNames[i])){
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @AfterViews
    void initViews() {
        showTitle(getString(R.string.gear_change));
         titleView.setText(getString(R.string.gear_set));

        gearPicker.setHintText("");
        // Indices run from 0 to length - 1, so the picker's range covers exactly the three names.
        gearPicker.setDisplayedValues(gearNames);
        gearPicker.setMinValue(0);
        gearPicker.setMaxValue(gearNames.length - 1);
    }

    @Click(R.id.sure)
    void onSureClick(View view) {
        Intent intent = new Intent();
        // The result is 1-based: "低档" gives 1, "中档" 2 and "高档" 3. A string from the picker
        // that matches none of them also gives 1.
        intent.putExtra(CommandKeys.GEAR_POSITION_COMMAND, indexOfGear(gearPicker.getContentByCurrValue()) + 1);
        setResult(RESULT_OK, intent);
        finish();
    }


}
