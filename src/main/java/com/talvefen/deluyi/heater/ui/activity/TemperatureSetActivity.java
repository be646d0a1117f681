package com.talvefen.deluyi.heater.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;

import app.heater.constants.CommandKeys;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.talvefen.deluyi.heater.graphene.R;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Lets the user pick a whole temperature from minTemperature to maxTemperature. It returns the
 * pick with RESULT_OK as an int extra under TEMPERATURE_COMMAND, which is a different key from the
 * "Temp" extra it is started with.
 */
@EActivity(R.layout.activity_temperature_set)
public class TemperatureSetActivity extends BaseActivity {

    @ViewById
    NumberPickerView numberPicker;

    String[] temperatureValues;

    public final int minTemperature = 5;
    public final int maxTemperature = 75;
    @Extra
    String temperature;

    // Makes the platform NumberPicker's selection divider transparent via reflection.
    private void clearSelectionDivider(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Color.alpha(0x100) is 0x100 >>> 24 = 0, so the drawable's color is 0, which
                    // is fully transparent.
                    pf.set(picker, new ColorDrawable(Color.alpha(0x100)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Returns the position of the exact string match. It returns 0, the entry "5", when nothing
     * matches or when tem or the array is null, because the NullPointerException is caught.
     */
    private int indexOfTemperature(String tem) {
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

    @Click(R.id.sure)
    void onSureClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra(CommandKeys.TEMPERATURE_COMMAND, Integer.parseInt(numberPicker.getContentByCurrValue()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @AfterViews
    void setupPicker() {
        showTitle(getString(R.string.temp));
        // 75 - 5 + 1 = 71 entries "5" to "75", and index i holds i + 5. For example, "18" is at
        // index 13.
        temperatureValues = new String[maxTemperature - minTemperature + 1];
        for (int i = 0; i < temperatureValues.length; i++) {
            temperatureValues[i] = String.valueOf(i + minTemperature);
        }
        numberPicker.setDisplayedValues(temperatureValues);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(temperatureValues.length - 1);
        // If the extra is missing or not numeric, parsing fails and tempValue stays at 18, the
        // same default as for out-of-range values.
        int tempValue = 18;
        try {
            tempValue = Integer.parseInt(temperature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Out-of-range values fall back to 18, which is index 13.
        if ((tempValue > maxTemperature) || (tempValue < minTemperature)) {
            tempValue = 18;
            numberPicker.setValue(indexOfTemperature(String.valueOf(tempValue)));
        } else {
            numberPicker.setValue(indexOfTemperature(String.valueOf(tempValue)));
        }
    }
}
