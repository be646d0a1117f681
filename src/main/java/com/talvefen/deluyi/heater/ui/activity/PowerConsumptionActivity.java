/*
 * Shows a device's power use as three bar charts: week, month and year. Once the views are bound,
 * loadPowerReport sets the title and creates, for each chart, a BarChartUtils helper and empty
 * label and entry lists. It then opens a loading dialog and requests the report for iotDevice. The
 * reply comes back through OnFetchDataSuccess, which parses it into a PowerReportBean and fills
 * and draws each chart whose list is present. The failure callback only closes the dialog.
 * initCharts must run before the reply arrives, since the callbacks use its lists and helpers.
 */
package com.talvefen.deluyi.heater.ui.activity;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.talvefen.deluyi.heater.bean.PowerReportBean;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.util.Logger;

import app.heater.api.HeaterApiClient;
import app.util.BarChartUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_power_consumption)
public class PowerConsumptionActivity extends BaseControlActivity {

    /**
     * Each helper wraps the BarChart it was built with in initCharts. The helpers are null until
     * then.
     */
    BarChartUtils weekChartHelper;
    BarChartUtils monthChartHelper;
    BarChartUtils yearChartHelper;

    /**
     * Label and entry lists are filled in step: index i of a label list names the bar at x = i + 1
     * in the matching entry list.
     */
    private ArrayList<String> weekLabels;
    private ArrayList<String> monthLabels;
    private ArrayList<String> yearLabels;
    private List<BarEntry> weekEntries;
    private List<BarEntry> monthEntries;
    private List<BarEntry> yearEntries;

    @ViewById
    BarChart weekBarChart;

    @ViewById
    BarChart monthBarChart;

    @ViewById
    BarChart yearBarChart;

    /**
     * The chart views must already be bound when this runs, because each helper takes its BarChart
     * when it is constructed.
     */
    private void initCharts() {
        weekChartHelper = new BarChartUtils(weekBarChart);
        monthChartHelper = new BarChartUtils(monthBarChart);
        yearChartHelper = new BarChartUtils(yearBarChart);

        weekLabels = new ArrayList<>();
        monthLabels = new ArrayList<>();
        yearLabels = new ArrayList<>();

        weekEntries = new ArrayList<>();
        monthEntries = new ArrayList<>();
        yearEntries = new ArrayList<>();

    }

    /**
     * iotDevice must already be set, because its id is the key of the report request.
     */
    @AfterViews
    void loadPowerReport() {
        showTitle(getString(R.string.power_consumption));
        initCharts();

        showLoadingDialog(getString(R.string.app_loading));
        appAgent.getWaterReport(iotDevice.getId());
    }

    @Override
    public void OnFetchDataFailed(int api, Throwable err, String serverErrMsg) {
        // A failure draws nothing, so each chart keeps whatever it already shows.
        dismissProgressDialog();
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String response) {
        dismissProgressDialog();
        // Only the water report draws charts. Any other reply just closes the loading dialog.
        switch (requestId) {
            case HeaterApiClient.WATER_REPORT_ID: {
                Logger.log(response);
                try {
                    // A parse or drawing error anywhere below jumps to the catch. Charts drawn
                    // before the error stay, and the later ones are skipped. For example, an error
                    // while filling the year list leaves the week and month charts shown.
                    PowerReportBean bean = JSON.parseObject(response, PowerReportBean.class);
                    List<PowerReportBean.WeekReportBean> weekList = bean.getWeekReport();
                    // Holds the month entries that are kept by the "01" filter below.
                    List<PowerReportBean.MonthReportBean> dayList = new ArrayList<>();
                    List<PowerReportBean.MonthReportBean> monthList = bean.getMonthReport();
                    List<PowerReportBean.YearReportBean> yearList = bean.getYearReport();

                    // A missing list leaves its chart undrawn. An empty list still calls showBars,
                    // with no bars.
                    if (weekList != null) {
                        int len = weekList.size();
                        for (int i = 0; i < len; i++) {
                            weekLabels.add(weekList.get(i).getCreate_time_str());
                            // Bars are numbered from 1, not 0, so entries a, b, c go to x = 1, 2,
                            // 3.
                            weekEntries.add(new BarEntry(i + 1, weekList.get(i).getPower_consume()));
                        }
                        weekChartHelper.showBars(weekEntries, "", 0, weekLabels, 1);
                    }

                    if (monthList != null) {
                        // entries before the one dated "01" are skipped
                        boolean isNewMonth = false;
                        for (PowerReportBean.MonthReportBean monthReportBean : monthList) {
                            // Once an entry dated "01" is seen, the flag stays set, so that entry
                            // and every later one are kept. For dates "30", "31", "01", "02", the
                            // chart gets "01" and "02" at x = 1 and 2. If no entry is dated "01",
                            // the month chart is drawn with no bars.
                            if ("01".equals(monthReportBean.getCreate_time_str())) {
                                isNewMonth = true;
                            }

                            if (isNewMonth) {
                                dayList.add(monthReportBean);
                            }
                        }

                        int len = dayList.size();
                        for (int i = 0; i < len; i++) {
                            monthLabels.add(dayList.get(i).getCreate_time_str());
                            monthEntries.add(new BarEntry(i + 1, dayList.get(i).getPower_consume()));
                        }
                        monthChartHelper.showBars(monthEntries, "", 0, monthLabels, 2);
                    }

                    if (yearList != null) {
                        int len = yearList.size();
                        for (int i = 0; i < len; i++) {
                            yearLabels.add(yearList.get(i).getCreate_time_str());
                            yearEntries.add(new BarEntry(i + 1, yearList.get(i).getPower_consume()));
                        }
                        yearChartHelper.showBars(yearEntries, "", 0, yearLabels, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
