// Stand-in for the vendor SDK's app helpers: the app's version and the step after a sign-in.
package com.talvefen.sdk.util;

import android.content.Context;

import app.heater.sdk.context.AppContext;
import lib.common.sdk.user.account.session.UserSession;

public class AppUtil {

    /** The manifest's versionName. */
    public static String getVersionName() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Fetches the new user's info once the token is stored. */
    public static void afterLogin(Context context) {
        UserSession.getInstance(context).refreshUser();
    }
}
