/*
 * Lazily creates one Injector under the class lock and returns that same instance to every caller.
 */
package app.util;

import android.content.Context;

import lib.common.app.core.util.Injector;

/**
 * Hands the screens' binders the one Injector bean of the app.
 */
public class ContextUtils {

    private static Injector instance;

    public static synchronized Injector getInstance(Context context) {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }
}
