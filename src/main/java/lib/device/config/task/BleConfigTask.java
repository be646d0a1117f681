/*
 * Provisions a device over Bluetooth LE for config types 9 and 10. It uses the controller already
 * made active and the device text passed in args[4].
 */
package lib.device.config.task;

import android.content.Context;

import com.talvefen.sdk.bluetooth.BleController;
import com.talvefen.sdk.hardware.HardwareCmd;

import ble.provision.ConfigTask;
import lib.device.config.callback.ConfigTaskCallback;
import lib.device.config.param.ConfigParams;

/**
 * Writes the credentials over GATT through the BLE controller the scan screen built. The device is
 * the one the scan screen read from its advertisement and passed as the extra argument.
 */
class BleConfigTask extends ConfigTask {

    BleConfigTask(Context context, int configType, ConfigParams params, ConfigTaskCallback callback) {
        super(context, configType, params, callback);
    }

    @Override
    protected HardwareCmd[] configure(String[] args) throws Exception {
        BleController controller = BleController.getActive();
        HardwareCmd device = HardwareCmd.parse(args.length > 4 ? args[4] : null);
        // If either is missing, the task returns null without sending anything.
        if (controller == null || device == null) {
            return null;
        }
        publishProgress("writing to " + args[0]);
        // args[0] is the target the controller writes to. A failed or timed-out write also returns
        // null. Success reports the device from the arguments, not an answer read back.
        return controller.write(args[0], credentials(args), timeoutMillis) ? new HardwareCmd[]{device} : null;
    }
}
