/*
 * Base for device-control screens. It takes the chosen device as an extra and, in setupData, opens
 * the data, device and app agents, joins the hardware event hub and binds the push service.
 * Hardware commands arrive from two sources, hub events and push messages; both are parsed on the
 * UI thread and passed to onHardwareCmd for subclasses to handle. alertUser plays a short sound
 * and vibrates according to the user's settings. onDestroy removes the listeners and the service
 * binding before the parent teardown.
 */
package com.talvefen.deluyi.heater.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;

import com.talvefen.deluyi.heater.api.agent.AppAgent;
import com.talvefen.deluyi.heater.bean.IotDevice;
import com.talvefen.deluyi.heater.graphene.R;
import com.talvefen.sdk.api.v2.agent.DataAgent;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.service.PushCallback;
import com.talvefen.sdk.service.PushService;
import com.talvefen.sdk.service.RemotePushService;
import com.talvefen.sdk.volley.FetchListener;

import lib.common.app.core.hardware.HardwareEventHub;
import app.util.SocketPrefs;
import lib.common.sdk.status.manager.StatusManager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class BaseControlActivity extends BaseActivity implements HardwareEventHub.HardwareEventListener, FetchListener {
    @Extra
    IotDevice iotDevice;

    DataAgent dataAgent;
    DeviceAgent deviceAgent;
    AppAgent appAgent;
    /**
     * Set only while the push service is connected; it is null before the bind completes and after
     * a disconnect.
     */
    RemotePushService pushService;

    HardwareEventHub hardwareEvents;

    StatusManager statusManager;

    MediaPlayer alertPlayer;
    Vibrator vibrator;

    @Override
    protected void setupData() {
        dataAgent = new DataAgent(this);
        dataAgent.registerAPIListener(this);

        deviceAgent = new DeviceAgent(this);
        deviceAgent.registerAPIListener(this);

        appAgent = new AppAgent(this);
        appAgent.registerAPIListener(this);

        hardwareEvents = HardwareEventHub.getInstance(this);
        hardwareEvents.registerListener(this);

        // This local intent shadows the pushService field; the field itself is filled by
        // serviceConnection once the bind completes. BIND_AUTO_CREATE starts the service if it is
        // not running.
        Intent pushService = new Intent(this, PushService.class);
        pushService.setAction("com.talvefen.sdk.push.listen");
        bindService(pushService, serviceConnection, Context.BIND_AUTO_CREATE);

        statusManager = StatusManager.getInstance(this);

        alertPlayer = MediaPlayer.create(this, R.raw.ding);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void OnFetchDataFailed(int requestId, Throwable error, String msg) {

    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String msg) {

    }

    /**
     * Expects setupData to have run, since the agents and the hub are used here without null
     * checks.
     */
    @Override
    protected void onDestroy() {
        dataAgent.unRegisterAPIListener(this);
        deviceAgent.unRegisterAPIListener(this);
        hardwareEvents.unregisterListener(this);
        if (pushService != null) {
            try {
                // Unregisters under tag, the same key used when registering in onServiceConnected.
                pushService.unregisterCallback(tag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The binding stays registered while the service is not yet or no longer connected.
        unbindService(serviceConnection);
        if (alertPlayer != null) {
            alertPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHardwareStatus(int statusId, int msId, String data) {

    }

    @Override
    public void onHardwareData(int statusId, int msId, String data) {
        // Only command messages are handled, and other message ids are ignored. Parsing and
        // dispatch run on the UI thread so onHardwareCmd can touch views; a null parse is dropped.
        if (msId == HardwareEventHub.HARDWARE_CMD) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HardwareCmd hardwareCmd = HardwareCmd.parse(data);
                    if (hardwareCmd == null) {
                        return;
                    }
                    onHardwareCmd(hardwareCmd);
                }
            });
        }
    }

    public void onHardwareCmd(HardwareCmd cmd) {
    }

    /**
     * The sound starts only when it is not already playing, so rapid alerts don't overlap;
     * vibration lasts 100 ms. Any exception is printed and swallowed, so alerting never throws to
     * the caller.
     */
    public void alertUser() {
        try {
            if (SocketPrefs.isMusicOn(this)) {
                if (alertPlayer != null && !alertPlayer.isPlaying()) {
                    alertPlayer.start();
                }
            }
            if (SocketPrefs.isVibrationOn(this)) {
                vibrator.vibrate(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    PushCallback pushCallback = new PushCallback.Stub() {

        @Override
        public void onConnectFailed() throws RemoteException {

        }

        @Override
        public void onConnected() throws RemoteException {

        }

        @Override
        public void onDisconnected() throws RemoteException {

        }

        @Override
        public void onMessage(final String data) throws RemoteException {
            // This callback runs on a binder thread, so the message is moved to the UI thread
            // before parsing, as in onHardwareData.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    HardwareCmd cmd = HardwareCmd.parse(data);
                    if (cmd == null) {
                        return;
                    }
                    onHardwareCmd(cmd);
                }
            });
        }
    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the binder into the client interface and registers the push callback under
            // tag. A failed registration is only printed, which leaves the screen without push
            // messages.
            pushService = RemotePushService.RemotePushServiceStub.asInterface(service);
            try {
                pushService.registerCallback(tag, pushCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes onDestroy skip unregistering from a service that is gone.
            pushService = null;
        }
    };
}
