package lib.common.sdk.data.store.local;

import android.content.Context;

/**
 * The app's local store, one per application.
 */
public class DataStore {
    private static DataStore instance;
    private final Context context;

    private DataStore(Context context) {
        this.context = context;
    }

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DataStore(context.getApplicationContext());
        }
        return instance;
    }
}
