/*
 * Picks the provisioning task for a config type.
 */
package lib.device.config.task;

import android.content.Context;

import ble.provision.ConfigTask;
import lib.device.config.callback.ConfigTaskCallback;
import lib.device.config.param.ConfigParams;

/**
 * Config types: 1 soft-AP, 2 and 3 smart-config, 6 and 7 Airkiss, 9 and 10 BLE.
 */
public class ConfigTaskFactory {

    public static ConfigTask create(Context context, int configType, ConfigParams params, ConfigTaskCallback callback) {
        // Only 9 and 10 go to BLE. Every other value, including ones not listed above, gets the
        // Wi-Fi task, so type 2 is sent over UDP.
        if (configType == 9 || configType == 10) {
            return new BleConfigTask(context, configType, params, callback);
        }
        return new WifiConfigTask(context, configType, params, callback);
    }
}
