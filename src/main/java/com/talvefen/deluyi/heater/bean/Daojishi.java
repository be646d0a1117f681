/*
 * Parses and rebuilds a countdown list in the form "count;sensor,option,seconds;...", for example
 * "02;01,1,300;02,0,60". parse fills items, and toString writes the same layout back from the item
 * list. The two filters split the items by sensor id "01" and "02".
 */
package com.talvefen.deluyi.heater.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Daojishi implements Serializable {

    public String count = "0";
    public List<DaojishiItem> items = new ArrayList<>();

    /**
     * Any failure is caught and printed, and the partly filled object is still returned. count is
     * set before the loop, so it can exceed items.size() when a later entry is missing or too
     * short.
     */
    public static Daojishi parse(String data) {
        Daojishi timers = new Daojishi();
        try {
            String[] array = data.split(";");
            // Leading zeros are accepted, so "02" reads as 2.
            int itemCount = Integer.valueOf(array[0]);
            timers.count = String.valueOf(itemCount);
            for (int i = 0; i < itemCount; i++) {
                String currentData = array[i + 1];
                DaojishiItem item = new DaojishiItem();
                String[] split = currentData.split(",");
                item.sensorId = split[0];
                item.option = split[1];
                item.leftSecond = split[2];
                timers.items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timers;
    }

    public List<DaojishiItem> getChakongDaojishi() {
        List<DaojishiItem> result = new ArrayList<>();
        for (DaojishiItem item : items) {
            if (TextUtils.equals(item.sensorId, "01"))
                result.add(item);
        }
        return result;
    }

    public List<DaojishiItem> getUSBDaojishi() {
        List<DaojishiItem> result = new ArrayList<>();
        for (DaojishiItem item : items) {
            if (TextUtils.equals(item.sensorId, "02"))
                result.add(item);
        }
        return result;
    }

    /**
     * True only when count parses as a positive number and at least one item has sensor id "01"; a
     * non-numeric count returns false.
     */
    public boolean hasChakongDaojishi() {
        try {
            return Integer.valueOf(count) > 0 && getChakongDaojishi().size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The header is rebuilt from the actual item count, padded to two digits; counts above 99
        // produce three digits.
        sb.append(String.format("%02d", items.size()));
        for (DaojishiItem item : items) {
            sb.append(";");
            sb.append(item.toString());
        }
        return sb.toString();
    }

    /**
     * One countdown entry, written back as "sensorId,option,leftSecond".
     */
    public static class DaojishiItem implements Serializable {
        public String sensorId;
        public String option;
        public String leftSecond;

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append(sensorId);
            sb.append(",");
            sb.append(option);
            sb.append(",");
            sb.append(leftSecond);
            return sb.toString();
        }
    }
}
