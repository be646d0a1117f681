// Stand-in for the vendor SDK's BLE advertisement parser.
package com.talvefen.sdk.bluetooth;

/**
 * An advertisement is a run of structures: a length byte, then a type byte and length - 1 data
 * bytes. Type 0xFF holds the manufacturer-specific data.
 */
public class BLEAdvertising {
    private String manufacturer = "";

    /**
     * A truncated record throws ArrayIndexOutOfBoundsException.
     */
    public static BLEAdvertising parse(byte[] scanRecord) {
        BLEAdvertising advertising = new BLEAdvertising();
        int i = 0;
        while (i < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xff;
            if ((scanRecord[i + 1] & 0xff) == 0xff) {
                StringBuilder hex = new StringBuilder();
                for (int j = i + 2; j <= i + length; j++) {
                    hex.append(String.format("%02x", scanRecord[j] & 0xff));
                }
                advertising.manufacturer = hex.toString();
            }
            i += length + 1;
        }
        return advertising;
    }

    /**
     * The manufacturer-specific data as lower-case hex, two characters a byte; empty when the
     * advertisement has none.
     */
    public String getManufacturer() {
        return manufacturer;
    }
}
