/*
 * Models one heater timer held as an eight-character string: enable flag, on/off flag,
 * four-character time, and two hex digits for the week. For example, "11083041" yields "1", "1",
 * "0830", "41". The string constructor splits this layout and toString joins the four fields back.
 * The week helpers convert between the hex digits and an eight-entry boolean array, with index 0
 * as the most significant bit.
 */
package com.talvefen.deluyi.heater.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class HeaterTimer implements Serializable {

    private int groupId;
    private String timerEnable; // 是否使能
    private String timerSwitch; // 0-关闭 1-开启
    private String time;
    private String week;

    public HeaterTimer() {
    }

    /**
     * After clearing, toString gives "00000000", a valid eight-character timer.
     */
    public void clearTimer() {
        timerEnable = "0";
        timerSwitch = "0";
        time = "0000";
        week = "00";
    }

    public int getGroupId() {
        return groupId;
    }

    public String getTime() {
        return time;
    }

    public String getTimerEnable() {
        return timerEnable;
    }

    public String getTimerSwitch() {
        return timerSwitch;
    }

    public String getWeek() {
        return week;
    }

    /**
     * Week "41" gives binary "01000001", so entries 1 and 7 are true. A null or odd-length week
     * makes the helper return null, and substring then throws NullPointerException.
     */
    public boolean[] getWeekBoolean() {
        boolean[] weekBoolean = new boolean[8];
        String binaryString = hexString2binaryString();
        for (int i = 0; i < weekBoolean.length; i++) {
            weekBoolean[i] = binaryString.substring(i, i + 1).equals("1");
        }
        return weekBoolean;
    }

    /**
     * 把true和false的bits点转换为16进制表示的字符串
     */
    public String getWeekString(boolean[] booleans) {
        // The booleans become a binary string, then a number, then two uppercase hex digits.
        // Example: false,true,false,false,false,false,false,true gives "01000001", 65 and "41". An
        // empty array throws NumberFormatException.
        String result = "";
        for (boolean bit : booleans) {
            result += bit ? "1" : "0";
        }
        result = Long.toHexString(Long.valueOf(result, 2));
        result = result.toUpperCase();
        int temp = Integer.parseInt(result, 16);
        result = String.format("%02x", temp);
        result = result.toUpperCase();
        return result;
    }

    /**
     * 16进制转换为2进制
     */
    public String hexString2binaryString() {
        if (week == null || week.length() % 2 != 0) {
            return null;
        }
        String binaryString = "";
        for (int i = 0; i < week.length(); i++) {
            // Each hex digit is padded to four bits: "1" becomes "0000" + "1", and its last four
            // characters give "0001". A non-hex digit throws NumberFormatException.
            String itemBinary = Integer.toBinaryString(Integer.parseInt(week.substring(i, i + 1), 16));
            itemBinary = "0000" + itemBinary;
            int newLength = itemBinary.length();
            binaryString += itemBinary.substring(newLength - 4);
        }
        return binaryString;
    }

    public boolean isSwitchOn() {
        return "1".equals(timerSwitch);
    }
    public boolean isTimerEnable() {
        return "1".equals(timerEnable);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimerEnable(String timerEnable) {
        this.timerEnable = timerEnable;
    }

    public void setTimerSwitch(String timerSwitch) {
        this.timerSwitch = timerSwitch;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        return timerEnable + timerSwitch + time + week;
    }

    public HeaterTimer(String data) {
        // Only input of exactly eight characters is split; anything else leaves all four fields
        // null and groupId at 0.
        if (!TextUtils.isEmpty(data) && data.length() == 8) {
            try {
                timerEnable = data.substring(0, 1);
                timerSwitch = data.substring(1, 2);
                time = data.substring(2, 6);
                week = data.substring(6);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public HeaterTimer(String data, int groupId) {
        // Delegates parsing first, then sets the group id, which the one-argument constructor
        // leaves at 0.
        this(data);
        this.groupId = groupId;
    }
}
