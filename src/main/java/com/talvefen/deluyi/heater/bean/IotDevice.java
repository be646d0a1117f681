/*
 * Extends Device with a parsed HardwareStatus that is refreshed whenever s00 is set. It also adds
 * a title fallback based on the id and an online check that reads the online string as an integer.
 */
package com.talvefen.deluyi.heater.bean;

import android.content.Context;
import android.text.TextUtils;

import com.talvefen.sdk.api.v2.bean.Device;
import com.talvefen.sdk.util.Logger;

public class IotDevice extends Device {

    public HardwareStatus mHardwareStatus;

    public String getTitle(Context context) {
        if (!TextUtils.isEmpty(getTitle()))
            return getTitle();
        try {
            // Without a title, the id from its ninth character on is used. An id shorter than
            // eight characters throws, and the catch returns the whole id.
            return getId().substring(8);
        } catch (Exception e) {
            return getId();
        }
    }

    @Override
    public boolean isOnline() {
        if (TextUtils.isEmpty(getOnline()))
            return false;
        // Only a value that parses as 1 counts as online. Non-numeric text throws
        // NumberFormatException here, since nothing catches it.
        return Integer.valueOf(getOnline()) == 1;
    }

    @Override
    public void setS00(String s00) {
        // Empty input is ignored, so the previous s00 and mHardwareStatus stay in place.
        if (TextUtils.isEmpty(s00)) return;
        try {
            String prefix = s00.split(",")[0];
            // A first field longer than ten characters is dropped before storing, as in
            // AppNetworkStatus.setS00.
            if (prefix.length() > 10) {
                Logger.print("found http s00 data");
                s00 = s00.substring(s00.indexOf(",") + 1);
            }
            super.setS00(s00);
            mHardwareStatus = HardwareStatus.parseS00(getS00());
        } catch (Exception e) {
        }
    }

}
