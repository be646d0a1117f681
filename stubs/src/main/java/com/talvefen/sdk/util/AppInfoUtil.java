// Stand-in for the vendor SDK's app info text.
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.heater.sdk.context.AppContext;

public class AppInfoUtil {

    /** The package, version name and version code, one per line. */
    public static String getVersionInfo() {
        Context context = AppContext.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + "\n" + info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            return context.getPackageName();
        }
    }
}
