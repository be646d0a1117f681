// Stand-in for the vendor SDK's logger: writes to the Android log while AppFlags.logEnabled is on.
package com.talvefen.sdk.util;

import android.util.Log;

import lib.iot.core.config.AppFlags;

public class Logger {
    private static final String TAG = "heater";

    public static void d(String msg) {
        if (AppFlags.logEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        if (AppFlags.logEnabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void print(String msg) {
        info(msg);
    }

    public static void e(String msg) {
        if (AppFlags.logEnabled) Log.e(TAG, String.valueOf(msg));
    }
}
