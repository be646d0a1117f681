/*
 * Holds static SDK state: init stores the application context, and the token and user id are
 * written to and read from one private preferences file. setToken and onLogin write through the
 * stored context, so init must run before them. The getters read through whatever context is
 * passed.
 */
package app.heater.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's global state: the application context, the app's credentials and the signed-in
 * user's id and access token (kept in preferences, so a restart stays signed in).
 */
public class AppContext {
    /**
     * Device ids start with the company id; the next four characters complete the id prefix.
     */
    private static final String COMPANY_ID = "1000";
    private static final String ID_PREFIX = COMPANY_ID + "0006";
    private static final String PREFS = "talvefen_sdk";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";

    private static Context context;
    private static String appId;
    private static String appSecret;

    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppId(String appId) {
        AppContext.appId = appId;
    }

    public static void setAppSecret(String appSecret) {
        AppContext.appSecret = appSecret;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * null signs the user out.
     */
    public static void setToken(String token) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        // null when no token was ever stored or when it was cleared.
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void onLogin(String userId) {
        prefs(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    public static String getCompanyId(Context context) {
        return COMPANY_ID;
    }

    public static String getIdPrefix(Context context) {
        return ID_PREFIX;
    }
}
