// Stand-in for the NumberPickerView library, as the app's own wheel (PickerView):
// setDisplayedValues() gives the values, setMinValue() and setMaxValue() the first and last of
// them on the wheel, setValue() selects a value by its index, getContentByCurrValue() returns the
// selected text and setHintText() sets a hint drawn to the right of the wheel's middle.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.talvefen.deluyi.heater.ui.widget.PickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberPickerView extends PickerView implements PickerView.OnItemSelectedListener {

    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] displayedValues = new String[0];
    private int minValue;
    private int maxValue = -1;
    private String selected;
    private String hint = "";

    public NumberPickerView(Context context) {
        this(context, null);
    }

    /**
     * The NumberPickerView library also reads the hint and other styling from npv_ layout
     * attributes such as npv_HintText; this constructor reads none of them, so in this stub only
     * setHintText sets a hint.
     */
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(Color.GRAY);
        hintPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        setOnItemSelectedListener(this);
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        minValue = 0;
        maxValue = values.length - 1;
        showRange();
    }

    public void setMinValue(int min) {
        minValue = min;
        showRange();
    }

    public void setMaxValue(int max) {
        maxValue = max;
        showRange();
    }

    public void setValue(int value) {
        selected = displayedValues[value];
        setSelectedItem(selected);
    }

    public String getContentByCurrValue() {
        return selected;
    }

    public void setHintText(String hint) {
        this.hint = hint;
        invalidate();
    }

    @Override
    public void onSelected(String item) {
        selected = item;
    }

    /**
     * The wheel starts at its first value.
     */
    private void showRange() {
        List<String> items = new ArrayList<>(Arrays.asList(displayedValues).subList(minValue, maxValue + 1));
        setItems(items);
        selected = items.isEmpty() ? null : items.get(0);
        setSelectedItem(selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hint != null && !hint.isEmpty()) {
            canvas.drawText(hint, getWidth() * 3 / 4f, getHeight() / 2f, hintPaint);
        }
    }
}
