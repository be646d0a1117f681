/*
 * Keeps the app's settings in one private preferences file. Every setter saves with apply, and
 * each getter gives a fixed default when its key was never written.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: alert sound and vibration (on until switched off), flags, and each
 * user's device groups as a JSON array.
 */
public class SocketPrefs {
    private static final String MUSIC = "music_on";
    private static final String VIBRATION = "vibration_on";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("socket_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isMusicOn(Context context) {
        return prefs(context).getBoolean(MUSIC, true);
    }

    public static void setMusicOn(Context context, boolean on) {
        putBoolean(context, MUSIC, on);
    }

    public static boolean isVibrationOn(Context context) {
        return prefs(context).getBoolean(VIBRATION, true);
    }

    public static void setVibrationOn(Context context, boolean on) {
        putBoolean(context, VIBRATION, on);
    }

    /** false when never set. */
    public static boolean getBoolean(Context context, String key) {
        // Takes any key, including MUSIC and VIBRATION, but with a false default instead of their
        // true.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply saves in the background, but reads in this process already see the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** "[]" when the user has no groups yet. */
    public static String getGroups(Context context, String userId) {
        // Each user has their own key: user 42's groups sit under groups_42.
        return prefs(context).getString("groups_" + userId, "[]");
    }

    public static void putGroups(Context context, String userId, String json) {
        // The JSON text is stored as given, without checking it.
        prefs(context).edit().putString("groups_" + userId, json).apply();
    }
}
