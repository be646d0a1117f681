// Stand-in for the vendor SDK's BLE scan result: one advertisement Android's LE scanner reported.
package com.talvefen.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

public class ScanDeviceResult {
    private final ScanResult result;

    public ScanDeviceResult(ScanResult result) {
        this.result = result;
    }

    public BluetoothDevice getDevice() {
        return result.getDevice();
    }

    /**
     * The raw advertisement, for BLEAdvertising.parse; empty when the scan carried none.
     */
    public byte[] getScanRecord() {
        ScanRecord record = result.getScanRecord();
        return record == null ? new byte[0] : record.getBytes();
    }

    /**
     * The name the device advertises, else its address.
     */
    public String getName() {
        ScanRecord record = result.getScanRecord();
        if (record != null && record.getDeviceName() != null) return record.getDeviceName();
        return result.getDevice().getAddress();
    }
}
