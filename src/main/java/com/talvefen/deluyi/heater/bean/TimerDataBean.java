/*
 * Holds one timer entry whose switch, time range and temp can be set one at a time, or unpacked
 * together from a packed eleven-character string by setTimerDate.
 */
package com.talvefen.deluyi.heater.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TimerDataBean implements Serializable{

    private String timer_id;
    private String type;
    private String temp;
    private String timer_data;
    private String timerSwitch;
    private String timer;

    public String getTemp() {
        return temp;
    }

    public String getTimer() {
        return timer;
    }

    public String getTimerSwitch() {
        return timerSwitch;
    }

    public String getTimer_data() {
        return timer_data;
    }

    public String getTimer_id() {
        return timer_id;
    }

    public String getType() {
        return type;
    }

    /**
     * "1".equals accepts a null timerSwitch and reports it as disabled.
     */
    public boolean isTimerEnable(){
        return "1".equals(timerSwitch);
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setTimerDate(String timerDate){
        // Input of any other length, or null or empty input, leaves all fields unchanged. Example:
        // "10800220045" sets timerSwitch to "1", timer to "08:00~22:00" and temp to "45". The
        // timer_data field is never touched here.
        if (!TextUtils.isEmpty(timerDate) && timerDate.length() == 11) {
            try {
                timerSwitch = timerDate.substring(0, 1);
                timer = timerDate.substring(1, 3) +
                        ":" +
                        timerDate.substring(3, 5) +
                        "~" +
                        timerDate.substring(5, 7) +
                        ":" +
                        timerDate.substring(7, 9);

                temp = timerDate.substring(9, 11);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTimerSwitch(String timerSwitch) {
        this.timerSwitch = timerSwitch;
    }

    public void setTimer_data(String timer_data) {
        this.timer_data = timer_data;
    }

    public void setTimer_id(String timer_id) {
        this.timer_id = timer_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
