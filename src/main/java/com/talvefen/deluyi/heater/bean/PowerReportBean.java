/*
 * Holds an energy report split into three period lists: week, month and year. Each entry carries a
 * time label string, a power consumption count and a water count. The outer bean only stores and
 * returns the list references it is given, and setters keep the caller's list without copying, so
 * later changes to that list show through the getters. Each list is null until its setter runs.
 */
package com.talvefen.deluyi.heater.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable along with all three nested entry types, so the whole report can be serialized as
 * long as the List implementations stored here are serializable too.
 */
public class PowerReportBean implements Serializable {

    private List<MonthReportBean> monthReport;

    private List<WeekReportBean> weekReport;

    private List<YearReportBean> yearReport;

    public List<MonthReportBean> getMonthReport() {
        return monthReport;
    }

    public List<WeekReportBean> getWeekReport() {
        return weekReport;
    }

    public List<YearReportBean> getYearReport() {
        return yearReport;
    }

    public void setMonthReport(List<MonthReportBean> monthReport) {
        this.monthReport = monthReport;
    }

    public void setWeekReport(List<WeekReportBean> weekReport) {
        this.weekReport = weekReport;
    }

    public void setYearReport(List<YearReportBean> yearReport) {
        this.yearReport = yearReport;
    }

    /**
     * The three entry classes have the same fields and accessors but are separate types, so a week
     * list cannot be passed where a month or year list is expected.
     */
    public static class MonthReportBean implements Serializable {
        private String create_time_str;
        /**
         * An int that is never set stays 0, which cannot be told apart from a real zero reading.
         */
        private int power_consume;
        private int water_num;

        public String getCreate_time_str() {
            return create_time_str;
        }

        public int getPower_consume() {
            return power_consume;
        }

        public int getWater_num() {
            return water_num;
        }

        public void setCreate_time_str(String create_time_str) {
            this.create_time_str = create_time_str;
        }

        public void setPower_consume(int power_consume) {
            this.power_consume = power_consume;
        }

        public void setWater_num(int water_num) {
            this.water_num = water_num;
        }
    }

    public static class WeekReportBean implements Serializable {
        private String create_time_str;
        private int power_consume;
        private int water_num;

        public String getCreate_time_str() {
            return create_time_str;
        }

        public int getPower_consume() {
            return power_consume;
        }

        public int getWater_num() {
            return water_num;
        }

        public void setCreate_time_str(String create_time_str) {
            this.create_time_str = create_time_str;
        }

        public void setPower_consume(int power_consume) {
            this.power_consume = power_consume;
        }

        public void setWater_num(int water_num) {
            this.water_num = water_num;
        }
    }

    public static class YearReportBean implements Serializable {
        private String create_time_str;
        private int power_consume;
        private int water_num;

        public String getCreate_time_str() {
            return create_time_str;
        }

        public int getPower_consume() {
            return power_consume;
        }

        public int getWater_num() {
            return water_num;
        }

        public void setCreate_time_str(String create_time_str) {
            this.create_time_str = create_time_str;
        }

        public void setPower_consume(int power_consume) {
            this.power_consume = power_consume;
        }

        public void setWater_num(int water_num) {
            this.water_num = water_num;
        }
    }
}
