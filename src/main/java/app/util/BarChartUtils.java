/*
 * Turns chart entries into one labelled, coloured data set and hands it to the chart.
 */
package app.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import app.heater.constants.ColorPalette;

/**
 * Fills one power-consumption bar chart. The chart's kind (1 week, 2 month, 3 year) picks the bar
 * colour, and the entry at x = n takes xLabels.get(n - 1) as its label.
 */
public class BarChartUtils {

    private final BarChart chart;

    public BarChartUtils(BarChart chart) {
        this.chart = chart;
    }

    public void showBars(List<BarEntry> entries, String label, int decimals, ArrayList<String> xLabels, int kind) {
        List<String> entryLabels = new ArrayList<>();
        for (BarEntry entry : entries) {
            // Each x must run from 1 to xLabels.size(): an entry at x = 3.0 takes xLabels.get(2),
            // and the cast drops any fraction of x.
            entryLabels.add(xLabels.get((int) entry.getX() - 1));
        }
        // Any kind other than 1 or 2 falls to orange.
        int color = kind == 1 ? ColorPalette.BLUE : kind == 2 ? ColorPalette.AQUAMARINE : ColorPalette.ORANGE;
        chart.setData(entries, entryLabels, label, color, decimals);
    }
}
