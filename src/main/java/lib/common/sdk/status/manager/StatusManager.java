/*
 * Keeps one StatusManager for the whole process, built on the first call; the synchronized getter
 * stops two threads from each building one.
 */
package lib.common.sdk.status.manager;

import android.content.Context;

/**
 * The devices' status, one per application.
 */
public class StatusManager {
    private static StatusManager instance;

    public static synchronized StatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatusManager();
        }
        return instance;
    }
}
