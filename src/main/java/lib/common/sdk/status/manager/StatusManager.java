package lib.common.sdk.status.manager;

import android.content.Context;

/**
 * The devices' status, one per application.
 */
public class StatusManager {
    private static StatusManager instance;
    private final Context context;

    private StatusManager(Context context) {
        this.context = context;
    }

    public static synchronized StatusManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new StatusManager(context.getApplicationContext());
        }
        return instance;
    }
}
