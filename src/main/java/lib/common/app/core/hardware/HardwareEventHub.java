/*
 * Keeps one instance built on the application context, which owns the API client and the listener
 * list. The static block registers the command endpoint under COMMAND_ID in the shared URL table
 * when the class loads, before any request can use that id. sendCommand posts the device id,
 * option code and data as parameters and passes the outcome to every registered listener: a reply
 * goes to onHardwareData with HARDWARE_CMD, and a failure goes to onHardwareStatus with the result
 * code parsed from the body.
 */
package lib.common.app.core.hardware;

import android.content.Context;

import com.android.volley.Request;
import com.talvefen.sdk.util.JsonUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base.api.BaseApiClient;
import app.base.api.config.ApiUrls;

/**
 * Sends commands to the heaters through the cloud and tells its listeners, on the main thread,
 * what came back. The heaters' own reports reach the screens through the push service.
 */
public class HardwareEventHub {
    /**
     * Request id of the command call, and also the key of its URL in ApiUrls.URLS.
     */
    public static final int COMMAND_ID = 2205;
    /**
     * onHardwareData's second argument when the data is a heater's report as command text.
     */
    public static final int HARDWARE_CMD = 2;

    static {
        ApiUrls.URLS.put(COMMAND_ID, BaseApiClient.BASE_URL + "/v2.0/device/command");
    }

    private static HardwareEventHub instance;

    private final BaseApiClient client;
    /**
     * Copy-on-write, so a listener may unregister itself inside a callback; each loop walks a
     * snapshot and is not disturbed.
     */
    private final CopyOnWriteArrayList<HardwareEventListener> listeners = new CopyOnWriteArrayList<>();

    public interface HardwareEventListener {
        /**
         * A command the cloud refused or could not be sent: its option code, the result code
         * (-1 without a reply) and the reply body.
         */
        void onHardwareStatus(int optionCode, int resultCode, String body);

        /**
         * The heater's answer to a command: its option code, HARDWARE_CMD and the report text.
         */
        void onHardwareData(int optionCode, int dataType, String report);
    }

    private HardwareEventHub(Context context) {
        client = new BaseApiClient(context);
    }

    public static synchronized HardwareEventHub getInstance(Context context) {
        if (instance == null) {
            // The application context keeps this long-lived instance from holding an activity.
            instance = new HardwareEventHub(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registering a listener twice has no further effect.
     */
    public void registerListener(HardwareEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregisterListener(HardwareEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Option codes: 0 status query, 1 power, 2 child lock, 3 mode, 4 frequency, 5 temperature,
     * 7 gear.
     */
    public void sendCommand(final int optionCode, String deviceId, String data) {
        // A TreeMap keeps the parameters in key order: data, device_id, option_code.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("device_id", deviceId);
        params.put("option_code", String.valueOf(optionCode));
        params.put("data", data);
        client.sendRequest(Request.Method.POST, COMMAND_ID, null, params, null, new FetchListener() {
            @Override
            public void OnFetchDataSuccess(int requestId, int code, String report) {
                for (HardwareEventListener listener : listeners) {
                    // optionCode is captured from the call, so each listener learns which command
                    // this answer belongs to even when several are in flight.
                    listener.onHardwareData(optionCode, HARDWARE_CMD, report);
                }
            }

            @Override
            public void OnFetchDataFailed(int requestId, Throwable error, String body) {
                for (HardwareEventListener listener : listeners) {
                    // The failure reaches every registered listener, whichever one sent the
                    // command.
                    listener.onHardwareStatus(optionCode, JsonUtil.parseResultCode(body), body);
                }
            }
        });
    }
}
