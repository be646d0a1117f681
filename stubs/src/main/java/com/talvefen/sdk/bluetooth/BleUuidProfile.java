// Stand-in for the vendor SDK's BLE part: the GATT service and characteristics a heater's BLE
// module uses, which the app's profiles (AppConfig.DEFAULT_PROFILE) fill in.
package com.talvefen.sdk.bluetooth;

import java.util.UUID;

public interface BleUuidProfile {

    UUID getNotifyCharacteristicUuid();

    UUID getNotifyServiceUuid();

    UUID getWriteCharacteristicUuid();

    UUID getWriteServiceUuid();
}
