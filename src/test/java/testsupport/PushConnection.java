/*
 * Waits until the supplier gives the screen's service, then registers a callback under this
 * class's name and waits for its onConnected. It then unregisters under the same name, so only
 * that temporary callback is removed. Both waits are Idle.until calls, so a service that never
 * appears or never connects fails the test after 10 seconds.
 */
package testsupport;

import com.talvefen.sdk.service.PushCallback;
import com.talvefen.sdk.service.RemotePushService;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

/**
 * Waits until a screen's push service is bound and connected: the service delivers only the
 * reports made after it connects.
 */
public final class PushConnection {

    public static void await(Supplier<RemotePushService> screensService) throws Exception {
        Idle.until(() -> screensService.get() != null);
        AtomicBoolean connected = new AtomicBoolean();
        // A RemoteException from registering or unregistering leaves await through its throws
        // Exception.
        screensService.get().registerCallback(PushConnection.class.getName(), new PushCallback.Stub() {
            @Override
            public void onConnectFailed() {
            }

            @Override
            public void onConnected() {
                connected.set(true);
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onMessage(String data) {
            }
        });
        Idle.until(connected::get);
        screensService.get().unregisterCallback(PushConnection.class.getName());
    }
}
