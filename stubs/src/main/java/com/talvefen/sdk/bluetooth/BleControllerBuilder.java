// Stand-in for the vendor SDK's BLE client builder.
package com.talvefen.sdk.bluetooth;

import android.content.Context;

public class BleControllerBuilder {
    private final Context context;
    private final BleUuidProfile profile;

    private BleControllerBuilder(Context context, BleUuidProfile profile) {
        this.context = context;
        this.profile = profile;
    }

    public static BleControllerBuilder with(Context context, BleUuidProfile profile) {
        return new BleControllerBuilder(context, profile);
    }

    public BleController build() {
        return new BleController(context.getApplicationContext(), profile);
    }
}
