package com.talvefen.deluyi.heater.ui.activity;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import launcher.StartApp;
import standin.cloud.CloudStandIn;
import testsupport.Idle;

import static com.talvefen.deluyi.heater.ui.activity.TimerListActivityTest.HEATER;
import static com.talvefen.deluyi.heater.ui.activity.TimerListActivityTest.heater;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PowerConsumptionActivityTest {

    /** The chart's bars as "label=value". */
    private static List<String> bars(PowerConsumptionActivity_ screen, int id) {
        BarChart chart = screen.findViewById(id);
        // Depends on the chart object having fields named entries and labels; renaming either
        // breaks this lookup at run time.
        List<BarEntry> entries = ReflectionHelpers.getField(chart, "entries");
        List<String> labels = ReflectionHelpers.getField(chart, "labels");
        List<String> bars = new ArrayList<>();
        // Pairs label i with entry i and cuts the y-value to an int, so a label "周二" with y 7.0
        // gives "周二=7".
        for (int i = 0; i < entries.size(); i++) bars.add(labels.get(i) + "=" + (int) entries.get(i).getY());
        return bars;
    }

    @Test
    public void weekMonthAndYearChartsShowTheReportMonthFromItsFirstDay() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        CloudStandIn.state().reports.put(HEATER, JSON.parseObject("{"
                + "weekReport:[{create_time_str:'周一',power_consume:12},{create_time_str:'周二',power_consume:7}],"
                + "monthReport:[{create_time_str:'30',power_consume:9},{create_time_str:'01',power_consume:3},{create_time_str:'02',power_consume:5}],"
                + "yearReport:[{create_time_str:'1月',power_consume:120}]}"));
        PowerConsumptionActivity_ screen = Robolectric.buildActivity(PowerConsumptionActivity_.class, PowerConsumptionActivity_
                .intentBuilder(RuntimeEnvironment.getApplication()).iotDevice(heater()).get()).setup().get();
        // Only the week chart is waited on, so the month and year checks rely on all three charts
        // being filled by the same reply.
        Idle.until(() -> !bars(screen, R.id.chart).isEmpty());
        assertEquals("[周一=12, 周二=7]", bars(screen, R.id.chart).toString());
        // The month report starts with day 30, which falls before the month's first day, so the
        // expected bars begin at 01 and the first entry is dropped.
        assertEquals("[01=3, 02=5]", bars(screen, R.id.chart_month).toString());
        assertEquals("[1月=120]", bars(screen, R.id.chart_year).toString());
        assertEquals(screen.getString(R.string.power_consumption), screen.headerTitle.getText().toString());
    }
}
