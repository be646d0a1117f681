// Stand-in for the vendor SDK's BLE client: writes to a heater's BLE module over GATT, on the
// service and characteristics of the profile it was built with.
package com.talvefen.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BleController {
    private static BleController active;

    private final Context context;
    private final BleUuidProfile profile;
    private BluetoothGatt gatt;

    BleController(Context context, BleUuidProfile profile) {
        this.context = context;
        this.profile = profile;
        active = this;
    }

    /**
     * The controller built last, until it is released; null when there is none.
     */
    public static BleController getActive() {
        return active;
    }

    /**
     * Connects to the device, writes the value to the profile's write characteristic and returns
     * true once the device acknowledges it, false when it refuses or does not within the timeout.
     * Blocks: call it off the main thread.
     */
    public boolean write(String address, final byte[] value, long timeoutMillis) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] written = {false};
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else {
                    done.countDown();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothGattService service = gatt.getService(profile.getWriteServiceUuid());
                BluetoothGattCharacteristic characteristic = service == null ? null
                        : service.getCharacteristic(profile.getWriteCharacteristicUuid());
                if (characteristic == null) {
                    done.countDown();
                    return;
                }
                characteristic.setValue(value);
                if (!gatt.writeCharacteristic(characteristic)) done.countDown();
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                written[0] = status == BluetoothGatt.GATT_SUCCESS;
                done.countDown();
            }
        });
        done.await(timeoutMillis, TimeUnit.MILLISECONDS);
        closeGatt();
        return written[0];
    }

    private synchronized void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    public void release() {
        closeGatt();
        if (active == this) active = null;
    }
}
