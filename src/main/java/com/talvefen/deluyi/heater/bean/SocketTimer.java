/*
 * Models a two-slot timer setting exchanged as text. parse reads a group id followed by a
 * parenthesized, semicolon-separated list, and toString writes the same layout back. Each slot has
 * an on flag, a sensor id, a sensor type, a time and a week mask, which is held both as two hex
 * digits and as eight booleans; the static helpers convert between the two week forms. isOn01 and
 * isOn02 count a slot as enabled only when its flag is exactly "1", and isOn is true if either one
 * is.
 */
package com.talvefen.deluyi.heater.bean;

import android.text.TextUtils;

import com.talvefen.sdk.util.Logger;

import java.io.Serializable;

/**
 * 定时器设置
 */
public class SocketTimer implements Serializable {

    /**
     * These defaults remain when parse meets fewer blocks than it handles.
     */
    String groupId = "01";
    String totalON = "1";

    String timerCount = "02";

    String on01;
    String sensorId01;
    String sensor01Type;
    String time01;
    String week01;
    /**
     * Getters return this array itself and setters store the caller's array, so a change made on
     * either side alters the timer.
     */
    boolean[] week01Boolean = new boolean[8];

    String on02;
    String sensorId02;
    String sensor02Type;
    String time02;
    String week02;
    boolean[] week02Boolean = new boolean[8];

    /**
     * Expects two hex digits, and each bit becomes one flag, most significant first. Example: "7F"
     * gives "01111111", so index 0 is false and indices 1 to 7 are true.
     */
    public static boolean[] getWeekBoolean(String week) {
        boolean[] boolArray = new boolean[8];
        String bin = hexString2binaryString(week);
        for (int i = 0; i < boolArray.length; i++) {
            boolArray[i] = bin.substring(i, i + 1).equals("1");
        }
        return boolArray;
    }

    /**
     * Inverse of getWeekBoolean: the flags become a binary string, then a two-digit upper-case hex
     * value. Example: false followed by seven trues gives "01111111", which is 127 and is written
     * as "7F".
     */
    public static String getWeekString(boolean[] values) {
        String binaryString = "";
        for (int i = 0; i < values.length; i++) {
            binaryString = binaryString + (values[i] ? "1" : "0");
        }
        Long value = Long.valueOf(binaryString, 2);
        String result = Long.toHexString(value).toUpperCase();
        return String.format("%02x", Integer.valueOf(result, 16)).toUpperCase();
    }

    /**
     * 16进制转2进制
     */
    public static String hexString2binaryString(String hexString) {
        // Null and odd-length input return null, and a non-hex digit makes Integer.parseInt throw
        // NumberFormatException.
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String bString = "", tmp;
        for (int i = 0; i < hexString.length(); i++) {
            // Adding four zeros in front and keeping the last four characters pads each digit to a
            // full nibble. For example "5" becomes "101", then "0000101", then "0101", so "A5"
            // yields "10100101".
            tmp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(hexString
                    .substring(i, i + 1), 16));
            bString += tmp.substring(tmp.length() - 4);
        }
        return bString;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTotalON() {
        return totalON;
    }

    public void setTotalON(String totalON) {
        this.totalON = totalON;
    }

    public String getTimerCount() {
        return timerCount;
    }

    public void setTimerCount(String timerCount) {
        this.timerCount = timerCount;
    }

    public String getOn01() {
        return on01;
    }

    public void setOn01(String on01) {
        this.on01 = on01;
    }

    /**
     * TextUtils.equals accepts null, so an unset flag reads as off instead of throwing.
     */
    public boolean isOn01() {
        return TextUtils.equals(on01, "1");
    }

    public String getSensorId01() {
        return sensorId01;
    }

    public void setSensorId01(String sensorId01) {
        this.sensorId01 = sensorId01;
    }

    public String getSensor01Type() {
        return sensor01Type;
    }

    public void setSensor01Type(String sensor01Type) {
        this.sensor01Type = sensor01Type;
    }

    public String getTime01() {
        return time01;
    }

    public void setTime01(String time01) {
        this.time01 = time01;
    }

    public String getWeek01() {
        return week01;
    }

    public void setWeek01(String week01) {
        this.week01 = week01;
    }

    public boolean[] getWeek01Boolean() {
        return week01Boolean;
    }

    public void setWeek01Boolean(boolean[] week01Boolean) {
        this.week01Boolean = week01Boolean;
    }

    public String getOn02() {
        return on02;
    }

    public void setOn02(String on02) {
        this.on02 = on02;
    }

    public boolean isOn02() {
        return TextUtils.equals(on02, "1");
    }

    public boolean isOn() {
        return isOn01() || isOn02();
    }

    public String getSensorId02() {
        return sensorId02;
    }

    public void setSensorId02(String sensorId02) {
        this.sensorId02 = sensorId02;
    }

    public String getSensor02Type() {
        return sensor02Type;
    }

    public void setSensor02Type(String sensor02Type) {
        this.sensor02Type = sensor02Type;
    }

    public String getTime02() {
        return time02;
    }

    public void setTime02(String time02) {
        this.time02 = time02;
    }

    public String getWeek02() {
        return week02;
    }

    public void setWeek02(String week02) {
        this.week02 = week02;
    }

    public boolean[] getWeek02Boolean() {
        return week02Boolean;
    }

    public void setWeek02Boolean(boolean[] week02Boolean) {
        this.week02Boolean = week02Boolean;
    }

    /**
     * Takes the first two characters as the group id and the text between the first "(" and the
     * first ")" as the body, which it splits on ";" by position. Blocks 0 and 1 are total on and
     * timer count, 2 and 4 are the slot flags, and 3 and 5 are comma lists of sensor id, type,
     * time and week. Example: "01(1;02;1;a,b,c,7F;0;d,e,f,00)" sets slot one on with week "7F".
     * Blocks after the sixth are ignored.
     */
    public static SocketTimer parse(String dataStr) {
        try {
            SocketTimer timer = new SocketTimer();
            String groupId = dataStr.substring(0, 2);
            timer.setGroupId(groupId);
            dataStr = dataStr.substring(dataStr.indexOf("(") + 1, dataStr.indexOf(")"));
            Logger.log("content is " + dataStr);
            String[] dataBlock = dataStr.split(";");
            for (int i = 0; i < dataBlock.length; i++) {
                switch (i) {
                    case 0:
                        timer.setTotalON(dataBlock[i]);
                        break;
                    case 1:
                        timer.setTimerCount(dataBlock[i]);
                        break;
                    case 2:
                        timer.setOn01(dataBlock[i]);
                        break;
                    case 3:
                        String[] sensor01 = dataBlock[i].split(",");
                        timer.setSensorId01(sensor01[0]);
                        timer.setSensor01Type(sensor01[1]);
                        timer.setTime01(sensor01[2]);
                        timer.setWeek01(sensor01[3]);
                        timer.setWeek01Boolean(getWeekBoolean(timer.getWeek01()));
                        break;
                    case 4:
                        timer.setOn02(dataBlock[i]);
                        break;
                    case 5:
                        String[] sensor02 = dataBlock[i].split(",");
                        timer.setSensorId02(sensor02[0]);
                        timer.setSensor02Type(sensor02[1]);
                        timer.setTime02(sensor02[2]);
                        timer.setWeek02(sensor02[3]);
                        timer.setWeek02Boolean(getWeekBoolean(timer.getWeek02()));
                        break;
                }
            }
            return timer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Only the week strings are written, not the boolean arrays, so a change made through
        // setWeek01Boolean or setWeek02Boolean appears here only after the matching week string is
        // updated, for example with getWeekString.
        return groupId + "("
                + totalON + ";"
                + timerCount + ";"
                + on01 + ";"
                + sensorId01 + ","
                + sensor01Type + ","
                + time01 + ","
                + week01 + ";"
                + on02 + ";"
                + sensorId02 + ","
                + sensor02Type + ","
                + time02 + ","
                + week02 + ")";
    }
}
