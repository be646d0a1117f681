package lib.device.config.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.talvefen.sdk.hardware.HardwareCmd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.device.config.callback.TaskOptionsAlt;
import standin.device.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigTaskTest {
    private DeviceStandIn device;
    private final Context context = RuntimeEnvironment.getApplication();

    private static class Result implements TaskOptionsAlt {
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
        System.setProperty("heater.config.timeout", "3000");
    }

    @After
    public void stopDevice() {
        device.close();
    }

    private Result run(int configType, String... args) throws InterruptedException {
        Result result = new Result();
        ConfigTaskFactory.create(context, configType, () -> "1000", result).execute(args);
        long end = System.currentTimeMillis() + 10000;
        while (result.devices == null && result.failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void smartConfigEndsWithTheIdOfTheDeviceThatTookTheCredentials() throws Exception {
        Result result = run(2, null, "HomeNet", "pass word", "0");

        assertArrayEquals(new String[]{"2", "1000", "HomeNet", "pass word"}, device.received);
        assertEquals("10000006a4c1385f2e01", result.devices[0].deviceId);
        assertEquals("1", result.devices[0].data);
    }

    @Test
    public void softApJoinsTheDeviceAccessPointThenReturnsToThePhonesNetwork() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"HomeNet\"";
        int homeId = wifi.addNetwork(home);

        Result result = run(1, "Heater-AP", "HomeNet", "secret", String.valueOf(homeId));

        assertEquals("10000006a4c1385f2e01", result.devices[0].deviceId);
        assertEquals("secret", device.received[3]);
        boolean joined = false;
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            joined |= "\"Heater-AP\"".equals(network.SSID);
        }
        assertEquals(true, joined);
        assertEquals(homeId, shadowOf(wifi).getLastEnabledNetwork().first.intValue());
    }

    @Test
    public void taskWhoseDeviceNeverAnswersFails() throws Exception {
        device.answering = false;
        System.setProperty("heater.config.timeout", "1000");

        Result result = run(6, null, "HomeNet", "secret", "0");

        assertNull(result.devices);
        assertNotNull(result.failure);
        assertEquals("6", device.received[0]);
    }
}
