/*
 * Holds a device's online flag, IP and s00 status string. Setting s00 also parses it into
 * mHardwareStatus. log() prints the three string fields.
 */
package com.talvefen.deluyi.heater.bean;

import android.text.TextUtils;

import com.talvefen.sdk.util.Logger;

import java.io.Serializable;

public class AppNetworkStatus implements Serializable {

    String online;
    String ip;
    String s00;

    public HardwareStatus mHardwareStatus;

    public String getIp() {
        return ip;
    }

    public String getOnline() {
        return online;
    }

    public String getS00() {
        return s00;
    }

    public void log() {
        String line = "------------------------------------------";
        Logger.print(line);
        Logger.print("online              = " + online);
        Logger.print("ip                  = " + ip);
        Logger.print("s00                 = " + s00);
        Logger.print(line);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setS00(String s00) {
        try {
            String prefix = s00.split(",")[0];
            // A leading field longer than ten characters is dropped. Example:
            // "12345678901,1,1,1,0,25,1,0120" keeps "1,1,1,0,25,1,0120".
            if (prefix.length() > 10) {
                Logger.print("found http s00 data");
                s00 = s00.substring(s00.indexOf(",") + 1);
            }
            this.s00 = s00;
            // mHardwareStatus becomes null when the remaining text does not parse. A null argument
            // throws on split, and the empty catch then leaves both fields unchanged.
            mHardwareStatus = HardwareStatus.parseS00(getS00());
        } catch (Exception e) {
        }
    }

    public void trimTime() {
        if (TextUtils.isEmpty(s00)) return;
        int position = s00.indexOf(",");
        // Drops everything up to and including the first comma; with no comma, indexOf returns -1
        // and substring(0) leaves s00 as it is.
        s00 = s00.substring(position + 1);
    }
}
