/*
 * Runs configuration tasks made by ConfigTaskFactory against a DeviceStandIn and checks both what
 * the device received and what the task reported. start creates a task for a config type, gives it
 * a Result as its callback and executes it with the arguments. run also waits through Idle.until
 * until the task reports success or failure. The SoftAP test checks the Wi-Fi changes on
 * Robolectric's WifiManager shadow, and the BLE test plays the heater's side of the GATT
 * connection itself. A fresh device is made before each test and closed after it.
 */
package lib.device.config.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.talvefen.sdk.bluetooth.BleController;
import com.talvefen.sdk.bluetooth.BleControllerBuilder;
import com.talvefen.sdk.hardware.HardwareCmd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.heater.constants.AppConfig;
import lib.device.config.callback.ConfigTaskCallback;
import standin.device.DeviceStandIn;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class ConfigTaskTest {
    private DeviceStandIn device;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the outcome: onConfigSuccess stores the devices and onConfigFailed the status
     * text, and run stops waiting once either is set. Events and progress are ignored.
     */
    private static class Result implements ConfigTaskCallback {
        HardwareCmd[] devices;
        String failure;

        @Override
        public void onConfigEvent(int id) {
        }

        @Override
        public void onConfigProgress(int id, String status) {
        }

        @Override
        public void onConfigFailed(int id, String status) {
            failure = status;
        }

        @Override
        public void onConfigSuccess(int id, HardwareCmd[] devices) {
            this.devices = devices;
        }
    }

    @Before
    public void startDevice() throws Exception {
        device = new DeviceStandIn("a4c1385f2e01");
        // System properties last for the whole JVM; setting this before every test keeps the lower
        // value from the no-answer test from carrying over into later tests.
        System.setProperty("heater.config.timeout", "3000");
    }

    @After
    public void stopDevice() {
        device.close();
    }

    private Result start(int configType, String... args) {
        Result result = new Result();
        // The supplier always returns "1000", which the tests expect the device to receive right
        // after the config type.
        ConfigTaskFactory.create(context, configType, () -> "1000", result).execute(args);
        return result;
    }

    private Result run(int configType, String... args) {
        Result result = start(configType, args);
        // A task that reports neither success nor failure makes this wait throw after Idle's 10
        // seconds.
        Idle.until(() -> result.devices != null || result.failure != null);
        return result;
    }

    @Test
    public void smartConfigEndsWithTheIdOfTheDeviceThatTookTheCredentials() {
        // Arguments: null, SSID, password and "0". The device is expected to receive exactly the
        // config type, the supplied "1000", the SSID and the password, which contains a space and
        // must arrive whole. Neither the null nor the "0" reaches the device.
        Result result = run(2, null, "HomeNet", "pass word", "0");

        assertArrayEquals(new String[]{"2", "1000", "HomeNet", "pass word"}, device.received);
        // The task is expected to end with one HardwareCmd carrying the device's full id and the
        // data "1".
        assertEquals("10000006a4c1385f2e01", result.devices[0].deviceId);
        assertEquals("1", result.devices[0].data);
    }

    @Test
    public void softApJoinsTheDeviceAccessPointThenReturnsToThePhonesNetwork() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration keeps SSIDs in double quotes, hence the quotes here and in the
        // comparison below.
        home.SSID = "\"HomeNet\"";
        // addNetwork returns the new network's id, which is passed as the last argument; the
        // assertion at the end expects this network to be the last one enabled.
        int homeId = wifi.addNetwork(home);

        // Arguments: the device's access point name, the home SSID, the password and the home
        // network id.
        Result result = run(1, "Heater-AP", "HomeNet", "secret", String.valueOf(homeId));

        assertEquals("10000006a4c1385f2e01", result.devices[0].deviceId);
        assertEquals("secret", device.received[3]);
        boolean joined = false;
        // The task must have added a configured network for the device's access point.
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            joined |= "\"Heater-AP\"".equals(network.SSID);
        }
        assertEquals(true, joined);
        // getLastEnabledNetwork gives a pair whose first element is the network id; that id must
        // be the home network's, so the phone ends up back on it.
        assertEquals(homeId, shadowOf(wifi).getLastEnabledNetwork().first.intValue());
    }

    @Test
    public void taskWhoseDeviceNeverAnswersFails() {
        // The device still receives but never answers, so the task can only end with
        // onConfigFailed; this test lowers the timeout property to 1000.
        device.answering = false;
        System.setProperty("heater.config.timeout", "1000");

        Result result = run(6, null, "HomeNet", "secret", "0");

        assertNull(result.devices);
        assertNotNull(result.failure);
        // The credentials still went out: the first value the device received is the config type
        // "6".
        assertEquals("6", device.received[0]);
    }

    @Test
    public void bleTaskWritesTheCredentialsOverGattAndEndsWithTheAdvertisedDevice() {
        // A BleController is built before the task starts and released once the task has ended.
        BleController controller = BleControllerBuilder.with(context, AppConfig.DEFAULT_PROFILE).build();
        BluetoothDevice heater = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // A primary service holding a writable characteristic, both with the UUIDs from
        // AppConfig.DEFAULT_PROFILE, so that service discovery on the GATT below finds where to
        // write.
        BluetoothGattService service = new BluetoothGattService(AppConfig.DEFAULT_PROFILE.getWriteServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(AppConfig.DEFAULT_PROFILE.getWriteCharacteristicUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // A HardwareCmd as the device would advertise it, passed to the task as its fifth
        // argument; the result is expected to carry its deviceId and its data "18".
        String advertised = new HardwareCmd("cdef0123456789ab", "type", "1", "18").toString();

        // start rather than run, because the test must answer the GATT connection before the task
        // can finish.
        Result result = start(10, heater.getAddress(), "HomeNet", "secret", "0", advertised);
        // Waits until the task has opened a GATT connection to the heater, which the shadow
        // records.
        Idle.until(() -> !shadowOf(heater).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(heater).getBluetoothGatts().get(0);
        // The service is made discoverable before the connection is reported, so discovery after
        // connecting finds it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(heater.getAddress());
        Idle.until(() -> result.devices != null || result.failure != null);
        controller.release();

        // The latest write holds the config type, "1000", the SSID and the password, joined by
        // newlines and encoded in UTF-8.
        assertEquals("10\n1000\nHomeNet\nsecret", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        assertEquals("cdef0123456789ab", result.devices[0].deviceId);
        assertEquals("18", result.devices[0].data);
    }
}
