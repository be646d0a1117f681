/*
 * Declares the four reports a provisioning task sends its screen: a start event, a progress text,
 * a failure text, or the answering device on success.
 */
package lib.device.config.callback;

import com.talvefen.sdk.hardware.HardwareCmd;

/**
 * A config task's reports, each with the task's config type as id. They arrive on the main
 * thread; a task ends in exactly one of onConfigSuccess and onConfigFailed, unless it is stopped.
 */
public interface ConfigTaskCallback {
    /**
     * The task has started sending.
     */
    void onConfigEvent(int id);

    void onConfigProgress(int id, String status);

    void onConfigFailed(int id, String status);

    /**
     * devices holds the device that answered: its id and its data (the device type).
     */
    void onConfigSuccess(int id, HardwareCmd[] devices);
}
