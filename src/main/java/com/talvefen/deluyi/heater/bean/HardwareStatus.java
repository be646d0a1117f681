/*
 * Parses a seven-field comma-separated status string into string fields such as power, stalls,
 * mode and child lock. It also derives toggle commands and display values from those fields.
 * parseS00 builds a default instance and keeps it only if parse accepts the data. The get...Cmd
 * methods return the value that would flip the current state.
 */
package com.talvefen.deluyi.heater.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class HardwareStatus implements Serializable {

    /** 电源：0-关机 1-开机 */
    public String power;
    public String stalls;
    public String mode;
    /** 童锁：0-开锁 1-上锁（默认开锁） */
    public String childLock;
    public String keepWarmTemp;
    public String frequency;
    /** 功率消耗/功率（本次） */
    public String powerConsumption;

    /**
     * length is the exact number of comma-separated fields parse requires.
     */
    private final String ON = "1";
    private final String OFF = "0";
    private final int length = 7;

    /**
     * Defaults apply until parse succeeds; a rejected string leaves them in place.
     */
    public HardwareStatus() {
        power = "0";
        stalls = "1";
        mode = "1";
        childLock = "0";
        keepWarmTemp = "00";
        frequency = "0";
        powerConsumption = "0000";
    }

    public static HardwareStatus parseS00(String data) {
        if (TextUtils.isEmpty(data)) return null;
        HardwareStatus status = new HardwareStatus();
        if (status.parse(data)) return status;
        else return null;
    }

    /**
     * Locked ("1") yields "0" and anything else yields "1"; the mode and power commands follow the
     * same rule.
     */
    public String getChildLockCmd() {
        return isLockOn() ? OFF : ON;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getModeCmd() {
        return isModeAuto() ? OFF : ON;
    }

    public String getPowerCmd() {
        return isPowerOn() ? OFF : ON;
    }

    public float getPowerConsumption() {
        if (TextUtils.isEmpty(powerConsumption)) powerConsumption = "0000";
        // The stored value is in tenths, so "0120" gives 12.0. An empty value is first reset to
        // "0000", while non-numeric text throws NumberFormatException.
        return Float.valueOf(powerConsumption) / 10;
    }

    /**
     * A stored "00" is shown as "18" and "25" as "25". Text that is not a number prints a stack
     * trace and returns an empty string.
     */
    public String getShowTemp() {
        String temp = "";
        try {
            int intTemp = Integer.parseInt(keepWarmTemp);
            if (intTemp == 0) {
                temp = "18";
            } else {
                temp = String.valueOf(intTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public String getStallsCmd() {
        // Returns "1" when stalls is "2", otherwise "2", because isStallLow is true for every
        // value except "2".
        return isStallLow() ? "2" : "1";
    }

    public boolean isLockOn() {
        return "1".equals(childLock);
    }

    public boolean isModeAuto() {
        return "1".equals(mode);
    }

    public boolean isPowerOn() {
        return "1".equals(power);
    }

    public boolean isStallLow() {
        return !"2".equals(stalls);
    }

    public boolean isFrequencyConversion() {
        return !"2".equals(frequency);
    }

    /**
     * The data must contain a comma and be all digits once commas are removed, which rejects
     * signs, spaces and letters. Split with -1 keeps trailing empty fields, so "1,2,1,0,25,1,"
     * counts seven fields and leaves powerConsumption empty. Fields are assigned only after every
     * check passes.
     */
    public boolean parse(String s00) {
        if (TextUtils.isEmpty(s00) || !s00.contains(",")) {
            return false;
        }
        try {
            String source = s00.replace(",","");
            if (!TextUtils.isDigitsOnly(source)) return false; // dirty data.
            String[] args = s00.split(",", -1);
            if (args.length != length) return false;
            power = args[0];
            stalls = args[1];
            mode = args[2];
            childLock = args[3];
            keepWarmTemp = args[4];
            frequency = args[5];
            powerConsumption = args[6];
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setPowerConsumption(String powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    @Override
    public String toString() {
        // The output includes the ON, OFF and length constants along with the parsed fields.
        return "HardwareStatus{" +
                "ON='" + ON + '\'' +
                ", OFF='" + OFF + '\'' +
                ", length=" + length +
                ", power='" + power + '\'' +
                ", stalls='" + stalls + '\'' +
                ", mode='" + mode + '\'' +
                ", childLock='" + childLock + '\'' +
                ", keepWarmTemp='" + keepWarmTemp + '\'' +
                ", frequency='" + frequency + '\'' +
                ", powerConsumption='" + powerConsumption + '\'' +
                '}';
    }
}
