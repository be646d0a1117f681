/*
 * Base of one provisioning attempt run as an AsyncTask. onPreExecute registers the task with
 * TaskTracker, which stops any earlier task, and reports the start. doInBackground calls the
 * subclass's configure off the main thread and turns any exception into a null result, keeping its
 * text as the failure reason. onPostExecute releases the tracker and reports either success with
 * the devices that answered or failure with that reason. A cancelled task only releases the
 * tracker, so its callback hears nothing more.
 */
package ble.provision;

import android.content.Context;
import android.os.AsyncTask;

import com.talvefen.sdk.hardware.HardwareCmd;

import lib.device.config.callback.ConfigTaskCallback;
import lib.device.config.param.ConfigParams;

/**
 * One attempt to give a device the router's SSID and password. Runs with
 * [device SSID or BLE address, router SSID, password, network id, extra] and ends with the device
 * that answered, or in failure once the setting heater.config.timeout (milliseconds) has passed
 * without an answer. Its default, 150 s, outlasts the config screen's own 120 s, so that on
 * default settings the screen's budget decides.
 */
public abstract class ConfigTask extends AsyncTask<String, String, HardwareCmd[]> {
    protected final Context context;
    protected final int configType;
    /**
     * Read from the system properties when the task is built; a missing or non-numeric value gives
     * the 150000 default.
     */
    protected final long timeoutMillis = Long.getLong("heater.config.timeout", 150000);
    private final ConfigParams params;
    private final ConfigTaskCallback callback;
    /**
     * The reason onConfigFailed gets when configure returns null without throwing; an exception
     * replaces it with its toString.
     */
    private String failure = "no answer from the device";

    protected ConfigTask(Context context, int configType, ConfigParams params, ConfigTaskCallback callback) {
        // The application context, so a task that outlives its screen keeps no activity alive.
        this.context = context.getApplicationContext();
        this.configType = configType;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Sends the credentials and waits for the device; null when it did not answer in time.
     */
    protected abstract HardwareCmd[] configure(String[] args) throws Exception;

    /**
     * What the device receives, one field a line: config type, company id, router SSID, password.
     */
    protected byte[] credentials(String[] args) {
        String text = configType + "\n" + params.getCompanyId() + "\n" + args[1] + "\n" + args[2];
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    protected void onPreExecute() {
        TaskTracker.start(this);
        callback.onConfigEvent(configType);
    }

    @Override
    protected HardwareCmd[] doInBackground(String... args) {
        try {
            return configure(args);
        } catch (Exception e) {
            // Written on the background thread and read in onPostExecute, which AsyncTask runs
            // only after doInBackground has returned.
            failure = e.toString();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(String... status) {
        // Only the first status string is passed on.
        callback.onConfigProgress(configType, status[0]);
    }

    @Override
    protected void onPostExecute(HardwareCmd[] devices) {
        TaskTracker.finish(this);
        if (devices != null) {
            callback.onConfigSuccess(configType, devices);
        } else {
            callback.onConfigFailed(configType, failure);
        }
    }

    @Override
    protected void onCancelled() {
        // Unlike onPostExecute this makes no callback, so a stopped task ends without a success or
        // failure report.
        TaskTracker.finish(this);
    }

    /**
     * Stops the task without a report; it ends within half a second.
     */
    public void stopConfig() {
        // true also interrupts the background thread, so a configure blocked in an interruptible
        // wait is woken.
        cancel(true);
    }
}
