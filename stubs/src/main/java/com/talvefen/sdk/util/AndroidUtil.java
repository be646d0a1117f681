// Stand-in for the vendor SDK's Android helpers: process and version info, screen size, time
// format, keyboard, and the main screen's lifecycle hooks.
package com.talvefen.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.base.api.BaseApiClient;
import app.heater.sdk.context.AppContext;
import lib.iot.core.config.AppFlags;

public class AndroidUtil {
    private static Context context;
    private static WeakReference<Activity> mainActivity;

    /**
     * Keeps the application context that the helpers without a context argument read.
     */
    public static void init(Context context) {
        AndroidUtil.context = context.getApplicationContext();
        if (AppContext.getContext() == null) AppContext.init(context);
    }

    public static void ensureStarted(Context context) {
        if (AndroidUtil.context == null) init(context);
    }

    public static void onItemClicked(Context context) {
        ensureStarted(context);
    }

    /** The screen that shows the device list; the debug info names it. */
    public static void register(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public static void unregister(Activity activity) {
        if (mainActivity != null && mainActivity.get() == activity) mainActivity = null;
    }

    public static void onMainCreate(Activity activity) {
        ensureStarted(activity);
    }

    public static void afterMainCreate(Activity activity) {
        register(activity);
    }

    public static void onMainDestroy(Activity activity) {
        unregister(activity);
    }

    /** Offline heaters open only in test mode. */
    public static boolean isOfflineAccessAllowed() {
        return AppFlags.testMode;
    }

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) return info.processName;
        }
        return null;
    }

    public static String getVersionName() {
        return AppUtil.getVersionName();
    }

    public static String getDebugInfo() {
        Activity main = mainActivity == null ? null : mainActivity.get();
        return "version: " + getVersionName()
                + "\nandroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + "\nmodel: " + Build.MODEL
                + "\ncloud: " + BaseApiClient.BASE_URL
                + "\nuser: " + AppContext.getUserId(context)
                + "\nscreen: " + (main == null ? "-" : main.getClass().getSimpleName());
    }

    /** [0] width, [1] height, in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
