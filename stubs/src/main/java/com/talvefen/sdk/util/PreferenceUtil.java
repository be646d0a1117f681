// Stand-in for the vendor SDK's preferences: the saved account (login_user_name, login_password),
// the access token, flags, and the Wi-Fi password of each network.
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvefen.sdk.bean.Account;

import app.heater.sdk.context.AppContext;

public class PreferenceUtil {
    static final String USER_NAME = "login_user_name";
    static final String PASSWORD = "login_password";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("talvefen_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putFlag(Context context, String key) {
        prefs(context).edit().putBoolean(key, true).apply();
    }

    public static void saveAccount(Context context, Account account) {
        prefs(context).edit().putString(USER_NAME, account.getUserName()).putString(PASSWORD, account.getPasswd()).apply();
    }

    /** The last saved account; its fields are null when none was saved. */
    static Account getAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        return new Account(prefs.getString(USER_NAME, null), prefs.getString(PASSWORD, null), null, null, null, null);
    }

    public static void saveToken(Context context, String token) {
        AppContext.setToken(token);
    }

    public static void saveWifiPassword(Context context, String ssid, String password) {
        putString(context, "wifi_" + ssid, password);
    }

    public static String getWifiPassword(Context context, String ssid) {
        return prefs(context).getString("wifi_" + ssid, null);
    }
}
