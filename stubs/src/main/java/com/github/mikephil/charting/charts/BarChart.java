// Stand-in for the charting library's bar chart: one bar per entry, side by side in the order
// given, each with its value above it and its label below it, and an optional legend text at the
// top left. Bar heights are scaled to the largest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's BarChart, which extends ViewGroup through its chart base classes and takes
 * its data as a BarData, this is a plain View fed through setData with separate lists.
 */
public class BarChart extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BarEntry> entries = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private String legend = "";
    private int decimals;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * labels.get(i) is drawn under entries.get(i); values are written with the given number of
     * decimals.
     */
    public void setData(List<BarEntry> entries, List<String> labels, String legend, int barColor, int decimals) {
        this.entries = entries;
        this.labels = labels;
        this.legend = legend;
        this.decimals = decimals;
        barPaint.setColor(barColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineHeight = textPaint.getTextSize() * 1.4f;
        if (legend != null && !legend.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(legend, getPaddingLeft(), lineHeight, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (entries.isEmpty()) {
            return;
        }
        float max = 0;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getY());
        }
        float top = lineHeight * 2;
        float bottom = getHeight() - lineHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) entries.size();
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getY();
            float left = getPaddingLeft() + slot * i;
            float barTop = max > 0 ? bottom - (bottom - top) * value / max : bottom;
            canvas.drawRect(left + slot * 0.2f, barTop, left + slot * 0.8f, bottom, barPaint);
            float center = left + slot / 2;
            canvas.drawText(String.format("%." + decimals + "f", value), center, barTop - lineHeight * 0.3f, textPaint);
            canvas.drawText(labels.get(i), center, getHeight() - lineHeight * 0.3f, textPaint);
        }
    }
}
