package com.talvefen.deluyi.heater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.content.Intent;
import android.os.Build;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import app.heater.constants.AppConfig;
import launcher.StartApp;
import standin.cloud.CloudStandIn;
import testsupport.Dialogs;
import testsupport.Idle;
import testsupport.PullDown;
import testsupport.StartedActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanBLEConfigDeviceListActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The same BluetoothDevice is handed to the scanner as its scan result and later read back for
     * the GATT connections the app opens to it.
     */
    private final BluetoothDevice heater = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");

    @Before
    public void setUp() {
        CloudStandIn.start();
        CloudStandIn.reset();
        StartApp.signIn("13800000000", "123456");
        // Cleared so a value left in this JVM by an earlier test can't be seen here.
        System.clearProperty("heater.config.timeout");
        // The connected SSID is what the config screen sends as the router, checked as "HomeNet"
        // in the written bytes.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("HomeNet");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connected);
        // Both location and the Android 12 Bluetooth permissions are granted, so the screens don't
        // stop at a permission prompt whatever SDK level they check for.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Manufacturer data 0006a4c1385f 1000 12: the key puts its characters 12-16 first, 0x12 is the type.
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{7, 0x09, 'H', 'e', 'a', 't', 'e', 'r',
                10, (byte) 0xff, 0x00, 0x06, (byte) 0xa4, (byte) 0xc1, 0x38, 0x5f, 0x10, 0x00, 0x12});
        // A single result at RSSI -40, so the list holds exactly one row at position 0.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(heater, record, -40, 1));
    }

    /** Taps the scanned heater, sends the router over GATT and returns the config screen once it closed. */
    private Activity provision(Activity scan) throws Exception {
        // Lets the scan callbacks posted to the main looper reach the list before it is read.
        ShadowLooper.idleMainLooper();
        ListView devices = scan.findViewById(R.id.apListView);
        devices.performItemClick(null, 0, 0);
        // The config screen is the activity that the scan screen started for the tapped row.
        Activity config = StartedActivity.open(scan);
        ((EditText) config.findViewById(R.id.pwEdit)).setText("secret");
        config.findViewById(R.id.connectStart).performClick();
        // The app connects in the background, so this waits until it has opened a GATT connection
        // to the heater.
        Idle.until(() -> !shadowOf(heater).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(heater).getBluetoothGatts().get(0);
        // The fake GATT exposes only the profile's write service and characteristic; the
        // provisioning bytes are written to that characteristic once services are discovered.
        BluetoothGattService service = new BluetoothGattService(AppConfig.DEFAULT_PROFILE.getWriteServiceUuid(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(AppConfig.DEFAULT_PROFILE.getWriteCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // Reports the connection as established, which starts discovery and the write; the config
        // screen closes when provisioning ends.
        shadowOf(gatt).notifyConnection(heater.getAddress());
        Idle.until(config::isFinishing);
        // The regex removes the first two lines of the written text and keeps the rest; for
        // example "a\nb\nHomeNet\nsecret" leaves "HomeNet\nsecret", so only the router name and
        // password are compared.
        assertEquals("HomeNet\nsecret", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8)
                .replaceAll("^[^\n]*\n[^\n]*\n", ""));
        // Hands the config screen's result code back to the scan screen, which is then expected to
        // finish with RESULT_OK itself.
        shadowOf(scan).receiveResult(config.getIntent(), shadowOf(config).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        return config;
    }

    @Test
    public void aScannedHeaterIsProvisionedOverBleAndAddedUnderTheKeyOfItsAdvertisement() throws Exception {
        Activity scan = Robolectric.buildActivity(ScanBLEConfigDeviceListActivity_.class,
                ScanBLEConfigDeviceListActivity_.createIntentBuilder(context).get()).setup().get();

        Activity config = provision(scan);

        // The device type the scan screen passes to the config screen: 10 for this screen, 9 for
        // the 6120 screen in the last test.
        assertEquals(10, config.getIntent().getIntExtra("configDeviceType", 0));
        // The new binding is stored under the key built from the advertisement's manufacturer
        // data, and "0" is the value the binding has for the provisioning account.
        assertEquals("0", CloudStandIn.state().bindings.values().iterator().next().get("10000006a4c1385f"));
    }

    /** A pull scans again: the list is emptied, and the heater that no longer advertises is gone from it. */
    @Test
    public void aPullScansAgainAndDropsAHeaterNoLongerFound() {
        // The same steps run on both scan screens, which share the list and pull-view layout ids.
        for (Class<? extends Activity> screen : List.of(ScanBLEConfigDeviceListActivity_.class, Scan6120BLEDeviceListActivity_.class)) {
            Activity scan = Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
            ShadowLooper.idleMainLooper();
            ListView devices = scan.findViewById(R.id.apListView);
            assertEquals(1, devices.getCount());
            // Empties the shadow scanner's private result set, so the pull's rescan finds nothing.
            ReflectionHelpers.<Set<?>>getField(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults").clear();
            PullDown.on(scan.findViewById(R.id.apListPullView));
            // A count of 0 shows the pull cleared the old row before rescanning and that no result
            // came back.
            assertEquals(0, devices.getCount());
            // Calling setUp again resets the cloud and adds the heater's advertisement back, so
            // the next screen starts with one result.
            setUp();
        }
    }

    /** Below KitKat the screen says so, and its button closes it. */
    @Test
    public void anOldSystemIsToldAndTheScreenCloses() {
        ActivityController<ScanBLEConfigDeviceListActivity_> controller = Robolectric.buildActivity(ScanBLEConfigDeviceListActivity_.class,
                ScanBLEConfigDeviceListActivity_.createIntentBuilder(context).get());
        // SDK_INT is lowered only while onCreate runs, which is where the screen checks the
        // version and shows its dialog.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            controller.create();
        } finally {
            // Restored in finally so that the later lifecycle steps and the other tests run at
            // this SDK level even if create throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        controller.start().resume().visible();
        // Answers the shown dialog; its button is what finishes the screen.
        Dialogs.answer(null);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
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
