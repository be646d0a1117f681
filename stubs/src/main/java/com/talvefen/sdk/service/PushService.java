// Stand-in for the vendor SDK's push service: holds a long-poll connection to the cloud (the
// setting heater.cloud.url) for the signed-in user and hands each message, a heater's report as
// command text, to the registered callbacks.
package com.talvefen.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.base.api.BaseApiClient;
import app.heater.sdk.context.AppContext;

/**
 * Connects when created; a callback registered while connected is told so at once. Each poll
 * sends the position of the last message it got; the first one only learns the current position.
 * A failed poll reports onConnectFailed and is retried after RETRY_MS.
 */
public class PushService extends Service {
    static final String POLL_PATH = "/v2.0/push/poll";
    private static final int RETRY_MS = 3000;
    private static final int CONNECTED = 0, CONNECT_FAILED = 1, DISCONNECTED = 2, MESSAGE = 3;

    private final Map<String, PushCallback> callbacks = new ConcurrentHashMap<>();
    private volatile Thread poller;
    private volatile boolean connected;

    private final RemotePushService.RemotePushServiceStub binder = new RemotePushService.RemotePushServiceStub() {
        @Override
        public void registerCallback(String key, PushCallback callback) throws RemoteException {
            callbacks.put(key, callback);
            if (connected) callback.onConnected();
        }

        @Override
        public void unregisterCallback(String key) {
            callbacks.remove(key);
        }

        @Override
        public void startPush() {
            PushService.this.startPush();
        }

        @Override
        public void stopPush() {
            PushService.this.stopPush();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startPush();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopPush();
        super.onDestroy();
    }

    synchronized void startPush() {
        if (poller == null) {
            poller = new Thread(this::poll, "push");
            poller.setDaemon(true);
            poller.start();
        }
    }

    synchronized void stopPush() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
            connected = false;
            dispatch(DISCONNECTED, null);
        }
    }

    private void poll() {
        String position = null;
        while (poller == Thread.currentThread()) {
            try {
                JSONObject reply = request(position);
                if (poller != Thread.currentThread()) return;
                position = reply.getString("seq");
                if (!connected) {
                    connected = true;
                    dispatch(CONNECTED, null);
                }
                JSONArray messages = reply.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    dispatch(MESSAGE, messages.getString(i));
                }
            } catch (Exception e) {
                if (poller != Thread.currentThread()) return;
                connected = false;
                dispatch(CONNECT_FAILED, null);
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException stopped) {
                    return;
                }
            }
        }
    }

    /**
     * One poll: waits until the cloud has messages for the user, or answers with none.
     */
    private JSONObject request(String position) throws Exception {
        String form = "access_token=" + URLEncoder.encode(String.valueOf(AppContext.getToken(this)), "UTF-8")
                + (position == null ? "" : "&seq=" + position);
        HttpURLConnection connection = (HttpURLConnection) new URL(BaseApiClient.BASE_URL + POLL_PATH).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) body.write(chunk, 0, n);
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (reply.getInt("result_code") != 0) throw new Exception(reply.optString("message"));
            return reply.getJSONObject("result_data");
        } finally {
            connection.disconnect();
        }
    }

    private void dispatch(int event, String message) {
        for (PushCallback callback : callbacks.values()) {
            try {
                switch (event) {
                    case CONNECTED:
                        callback.onConnected();
                        break;
                    case CONNECT_FAILED:
                        callback.onConnectFailed();
                        break;
                    case DISCONNECTED:
                        callback.onDisconnected();
                        break;
                    default:
                        callback.onMessage(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
