package lib.common.app.core.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvefen.deluyi.heater.bean.HardwareStatus;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.service.PushCallback;
import com.talvefen.sdk.service.PushService;
import com.talvefen.sdk.service.RemotePushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.heater.sdk.context.AppContext;
import standin.cloud.CloudStandIn;
import standin.cloud.CloudState;
import standin.cloud.HeaterSimulation;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class HardwareEventHubTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HardwareEventHub hub = HardwareEventHub.getInstance(context);
    private String heaterId;

    @Before
    public void signInWithAnOnlineHeater() {
        CloudStandIn.start();
        CloudStandIn.reset();
        CloudState state = CloudStandIn.state();
        CloudState.Account owner = state.addAccount("13800000000", "secret");
        AppContext.setToken(state.signIn(owner));
        heaterId = state.addDevice("10000006a4c1385f2e01", owner).id;
    }

    @Test
    public void commandChangesTheHeaterAndItsStatusComesBackThroughThePushService() {
        // CopyOnWriteArrayList, because onMessage adds to the list from the callback while the
        // test thread reads it in Idle.until and in the assertions.
        final List<String> pushed = new CopyOnWriteArrayList<>();
        // One-element array: captured locals must be effectively final, so a plain boolean could
        // not be set from the anonymous callback and then read by the wait lambda.
        final boolean[] connected = {false};
        final PushCallback callback = new PushCallback.Stub() {
            @Override
            public void onConnectFailed() {
            }

            @Override
            public void onConnected() {
                connected[0] = true;
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onMessage(String data) {
                pushed.add(data);
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running; the callback is registered
        // only once onServiceConnected hands over the binder.
        Intent intent = new Intent(context, PushService.class).setAction("com.talvefen.sdk.push.listen");
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    RemotePushService.RemotePushServiceStub.asInterface(service).registerCallback("test", callback);
                } catch (RemoteException e) {
                    // A RemoteException fails the test at once instead of leaving it to time out
                    // waiting for onConnected.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The service delivers only reports made after it connects, so sending before onConnected
        // could lose the report this test waits for.
        Idle.until(() -> connected[0]);

        // Command 1 with data "1": the assertions below expect the heater powered on, the device's
        // s00 field starting with "1," and "1" as the content of its first history entry.
        hub.sendCommand(1, heaterId, "1");

        Idle.until(() -> !pushed.isEmpty());
        // Only the first pushed message is read; it must name this heater, carry optionCode 0, and
        // hold data that HardwareStatus.parse accepts by returning true.
        HardwareCmd report = HardwareCmd.parse(pushed.get(0));
        HardwareStatus status = new HardwareStatus();
        assertEquals(heaterId, report.deviceId);
        assertEquals(0, report.optionCode);
        assertTrue(status.parse(report.data));
        assertTrue(status.isPowerOn());
        assertTrue(CloudStandIn.state().devices.get(heaterId).s00.startsWith("1,"));
        assertEquals("1", CloudStandIn.state().history.get(heaterId).get(0).getString("content"));
    }

    @Test
    public void listenersGetTheHeatersAnswerOnceAndTheRefusalOfAnOfflineHeater() {
        final List<String> events = new CopyOnWriteArrayList<>();
        // Each callback becomes one line of text, so the expected events can be compared as
        // strings; onHardwareData also parses the HardwareCmd in data to record its keepWarmTemp.
        HardwareEventHub.HardwareEventListener listener = new HardwareEventHub.HardwareEventListener() {
            @Override
            public void onHardwareStatus(int statusId, int hardwareCmd, String data) {
                events.add("status " + statusId + " " + hardwareCmd);
            }

            @Override
            public void onHardwareData(int statusId, int hardwareCmd, String data) {
                HardwareStatus status = new HardwareStatus();
                status.parse(HardwareCmd.parse(data).data);
                events.add("data " + statusId + " " + hardwareCmd + " " + status.keepWarmTemp);
            }
        };
        // The same listener is registered twice, yet exactly one event per command is expected. If
        // both registrations were called, the first command would already give two events, the
        // wait for a size of 1 could time out, and the first two lines would both be data lines.
        hub.registerListener(listener);
        hub.registerListener(listener);
        try {
            // Command 5 with "26" is expected back through onHardwareData as "data 5 2 26":
            // statusId 5, hardwareCmd 2 and a parsed keepWarmTemp of 26.
            hub.sendCommand(5, heaterId, "26");
            Idle.until(() -> events.size() == 1);
            // With the heater offline, command 1 is expected to reach onHardwareStatus with
            // statusId 1 and HeaterSimulation.DEVICE_OFFLINE as hardwareCmd.
            HeaterSimulation.setOnline(heaterId, false);
            hub.sendCommand(1, heaterId, "1");
            Idle.until(() -> events.size() == 2);
        } finally {
            // Unregistering in finally removes the listener even when a wait times out, so a hub
            // that getInstance returns again does not carry it into later tests.
            hub.unregisterListener(listener);
        }

        assertEquals("data 5 2 26", events.get(0));
        assertEquals("status 1 " + HeaterSimulation.DEVICE_OFFLINE, events.get(1));
    }
}
