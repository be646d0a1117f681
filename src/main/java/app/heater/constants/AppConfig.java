/*
 * Holds fixed app credentials, a request timeout, a preference key and the Bluetooth UUIDs. It
 * wraps those UUIDs in one BleUuidProfile, which is exposed on its own and as the single entry of
 * BLUETOOTH_PROFILES.
 */
package app.heater.constants;

import com.talvefen.sdk.bluetooth.BleUuidProfile;

import java.util.UUID;

/**
 * Application configuration constants
 */
public class AppConfig {
    // Primary App credentials
    public static final String APP_ID_PRIMARY = "YOUR_APP_ID_PRIMARY";
    public static final String APP_SECRET_PRIMARY = "YOUR_APP_SECRET_PRIMARY";

    // Secondary App credentials
    public static final String APP_ID_SECONDARY = "YOUR_APP_ID_SECONDARY";
    public static final String APP_SECRET_SECONDARY = "YOUR_APP_SECRET_SECONDARY";

    // WeChat App credentials
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static final int REQUEST_TIMEOUT_MS = 1000;

    // Preferences keys
    public static final String PRIVACY_PREF_KEY = "isReadUserPrivacy";

    // Bluetooth service UUIDs
    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * Same string as SERVICE_UUID, so notifications and writes go through one service and differ
     * only in characteristic.
     */
    public static final String WRITE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY_CHARACTERISTIC_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    public static final BleUuidProfile[] BLUETOOTH_PROFILES = new BleUuidProfile[1];

    /**
     * Each getter parses its string again on every call, and UUID.fromString throws
     * IllegalArgumentException if a string is malformed.
     */
    public static final BleUuidProfile DEFAULT_PROFILE = new BleUuidProfile() {
        @Override
        public UUID getNotifyCharacteristicUuid() {
            return UUID.fromString(NOTIFY_CHARACTERISTIC_UUID);
        }

        @Override
        public UUID getNotifyServiceUuid() {
            return UUID.fromString(SERVICE_UUID);
        }

        @Override
        public UUID getWriteCharacteristicUuid() {
            return UUID.fromString(WRITE_CHARACTERISTIC_UUID);
        }

        @Override
        public UUID getWriteServiceUuid() {
            return UUID.fromString(WRITE_SERVICE_UUID);
        }
    };

    static {
        // Static initializers run in source order, so DEFAULT_PROFILE is already assigned here;
        // moving this block above its declaration would store null. The array is final, but its
        // element can still be replaced.
        BLUETOOTH_PROFILES[0] = DEFAULT_PROFILE;
    }
}
