package ble.provision;

/**
 * Keeps at most one config task running: a task that starts stops the one before it.
 */
public class TaskTracker {
    private static BleAsyncTask current;

    static synchronized void start(BleAsyncTask task) {
        if (current != null && current != task) {
            current.stopConfig();
        }
        current = task;
    }

    static synchronized void finish(BleAsyncTask task) {
        if (current == task) {
            current = null;
        }
    }

    /**
     * Stops the running task, if any, and forgets it.
     */
    public static synchronized void reset() {
        if (current != null) {
            current.stopConfig();
        }
        current = null;
    }
}
