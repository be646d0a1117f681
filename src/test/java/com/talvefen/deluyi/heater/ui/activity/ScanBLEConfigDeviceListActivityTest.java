package com.talvefen.deluyi.heater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.talvefen.deluyi.heater.graphene.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;

import app.heater.constants.AppConfig;
import launcher.StartApp;
import standin.cloud.CloudStandIn;
import testsupport.Idle;
import testsupport.StartedActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanBLEConfigDeviceListActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final BluetoothDevice heater = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        System.clearProperty("heater.config.timeout");
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("HomeNet");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connected);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Manufacturer data 0006a4c1385f 1000 12: the key puts its characters 12-16 first, 0x12 is the type.
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{7, 0x09, 'H', 'e', 'a', 't', 'e', 'r',
                10, (byte) 0xff, 0x00, 0x06, (byte) 0xa4, (byte) 0xc1, 0x38, 0x5f, 0x10, 0x00, 0x12});
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(heater, record, -40, 1));
    }

    /** Taps the scanned heater, sends the router over GATT and returns the config screen once it closed. */
    private Activity provision(Activity scan) throws Exception {
        ShadowLooper.idleMainLooper();
        ListView devices = scan.findViewById(R.id.apListView);
        devices.performItemClick(null, 0, 0);
        Activity config = StartedActivity.open(scan);
        ((EditText) config.findViewById(R.id.pwEdit)).setText("secret");
        config.findViewById(R.id.connectStart).performClick();
        Idle.until(() -> !shadowOf(heater).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(heater).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(AppConfig.DEFAULT_PROFILE.getWriteServiceUuid(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(AppConfig.DEFAULT_PROFILE.getWriteCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(heater.getAddress());
        Idle.until(config::isFinishing);
        assertEquals("HomeNet\nsecret", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8)
                .replaceAll("^[^\n]*\n[^\n]*\n", ""));
        shadowOf(scan).receiveResult(config.getIntent(), shadowOf(config).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        return config;
    }

    @Test
    public void aScannedHeaterIsProvisionedOverBleAndAddedUnderTheKeyOfItsAdvertisement() throws Exception {
        Activity scan = Robolectric.buildActivity(ScanBLEConfigDeviceListActivity_.class,
                ScanBLEConfigDeviceListActivity_.createIntentBuilder(context).get()).setup().get();

        Activity config = provision(scan);

        assertEquals(10, config.getIntent().getIntExtra("configDeviceType", 0));
        assertEquals("0", CloudStandIn.state().bindings.values().iterator().next().get("10000006a4c1385f"));
    }

    @Test
    public void a6120HeaterIsProvisionedTheSameWayAsType9() throws Exception {
        Activity scan = Robolectric.buildActivity(Scan6120BLEDeviceListActivity_.class,
                Scan6120BLEDeviceListActivity_.createIntentBuilder(context).get()).setup().get();

        Activity config = provision(scan);

        assertEquals(9, config.getIntent().getIntExtra("configDeviceType", 0));
        assertEquals("0", CloudStandIn.state().bindings.values().iterator().next().get("10000006a4c1385f"));
    }
}
