/*
 * Fragment that listens for heater reports from two sources, the HardwareEventHub and a bound push
 * service. It routes each raw command string through handleCommand, which parses it and calls
 * applyCommand. onInit registers the fragment with the data and device agents and the event hub,
 * binds the push service, and prepares a notifier, a sound player and the vibrator; onDestroy
 * undoes these registrations and releases the player. The push callback is registered only after
 * the service connects, keyed by the class-name tag.
 */
package app.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;

import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.DataAgent;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.service.PushCallback;
import com.talvefen.sdk.service.PushService;
import com.talvefen.sdk.service.RemotePushService;
import com.talvefen.sdk.volley.FetchListener;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

import app.base.notify.Notifier;
import lib.common.app.core.hardware.HardwareEventHub;
import app.util.SocketPrefs;

@EFragment
public class HardwareFragment extends BaseFragment implements HardwareEventHub.HardwareEventListener, FetchListener {

    DeviceAgent deviceAgent2;
    DataAgent dataAgent;
    HardwareEventHub hardwareEvents;
    Notifier notifier;
    Vibrator vibrator;
    RemotePushService pushService;
    MediaPlayer player;

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String response) {

    }

    @Override
    public void OnFetchDataFailed(int requestId, Throwable error, String msg) {

    }

    // Receive push reports from the hardware
    PushCallback pushCallback = new PushCallback.Stub() {
        @Override
        public void onMessage(String data) throws RemoteException {
            // Runs on a binder thread; the move to the UI thread happens in the generated
            // subclass's handleCommand.
            handleCommand(data);
        }

        @Override
        public void onConnectFailed() throws RemoteException {

        }

        @Override
        public void onConnected() throws RemoteException {

        }

        @Override
        public void onDisconnected() throws RemoteException {

        }
    };

    @Override
    protected void onInit() {
        dataAgent = new DataAgent(context);
        dataAgent.registerAPIListener(this);
        deviceAgent2 = new DeviceAgent(context);
        deviceAgent2.registerAPIListener(this);

        hardwareEvents = HardwareEventHub.getInstance(context);
        hardwareEvents.registerListener(this);

        Intent intent = new Intent(context, PushService.class);
        intent.setAction("com.talvefen.sdk.push.listen");
        // BIND_AUTO_CREATE starts the service if needed; the connection arrives later in
        // onServiceConnected, not during this call.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        notifier = Notifier.getInstance(context);
        // MediaPlayer.create returns null when it cannot prepare the sound, hence the null checks
        // in notifyUser and onDestroy.
        player = MediaPlayer.create(context, R.raw.ding);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void notifyUser() {
        try {
            // Skips start while the sound is already playing, so rapid notifications do not
            // restart it; the vibration lasts 30 ms. Any exception from either step is printed and
            // not rethrown.
            if (SocketPrefs.isMusicOn(context) && player != null && !player.isPlaying()) {
                player.start();
            }
            if (SocketPrefs.isVibrationOn(context)) {
                vibrator.vibrate(30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHardwareStatus(int cmdId, int msId, String rawCommand) {

    }

    @Override
    public void onHardwareData(int cmdId, int msId, String rawCommand) {
        // Only heater reports are handled, and events with any other msId are ignored.
        if (msId == HardwareEventHub.HARDWARE_CMD) {
            handleCommand(rawCommand);
        }
    }

    public void applyCommand(HardwareCmd cmd) {

    }

    /**
     * HardwareCmd.parse yields null for unparsable input, which is ignored, so applyCommand only
     * ever sees a parsed command.
     */
    @UiThread
    void handleCommand(String rawCommand) {
        HardwareCmd data = HardwareCmd.parse(rawCommand);
        if(data != null) {
            applyCommand(data);
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            pushService = RemotePushService.RemotePushServiceStub.asInterface(service);

            try {
                // Registered under tag, the simple class name, which onDestroy reuses to
                // unregister; two fragments of one class share that key.
                pushService.registerCallback(tag, pushCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that onDestroy skips unregisterCallback once the service is gone.
            pushService = null;
        }
    };


    @Override
    public void onDestroy() {
        // Assumes onInit ran: the agents and the event hub are dereferenced without null checks.
        dataAgent.unRegisterAPIListener(this);
        deviceAgent2.unRegisterAPIListener(this);
        hardwareEvents.unregisterListener(this);
        if (pushService != null) {
            try {
                pushService.unregisterCallback(tag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The binding stays registered while the service is not yet or no longer connected.
        context.unbindService(serviceConnection);
        if (player != null)
            player.release();
        super.onDestroy();
    }
}
