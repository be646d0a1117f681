/*
 * Lazily creates one DeviceStore per process under the class lock, so all callers share the same
 * instance.
 */
package app.base.store;

import android.content.Context;

/**
 * The device store that BaseFragment takes at start. No screen reads from it yet, so it holds
 * nothing but its single instance.
 */
public class DeviceStore {

    private static DeviceStore instance;

    public static synchronized DeviceStore getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceStore();
        }
        return instance;
    }
}
