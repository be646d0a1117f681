/*
 * Holds the one running ConfigTask in a static field guarded by the class lock. Tasks register
 * here when they start and clear the field when they finish or are cancelled, and reset stops
 * whatever is running.
 */
package ble.provision;

/**
 * Keeps at most one config task running: a task that starts stops the one before it.
 */
public class TaskTracker {
    private static ConfigTask current;

    static synchronized void start(ConfigTask task) {
        if (current != null && current != task) {
            current.stopConfig();
        }
        current = task;
    }

    static synchronized void finish(ConfigTask task) {
        // Only the task still on record clears it, so an old task that finishes late does not
        // forget its successor.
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
