/*
 * Keeps one DataStore for the whole process, built on the first call; the synchronized getter
 * stops two threads from each building one.
 */
package lib.common.sdk.data.store.local;

import android.content.Context;

/**
 * The app's local store, one per application.
 */
public class DataStore {
    private static DataStore instance;

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }
}
