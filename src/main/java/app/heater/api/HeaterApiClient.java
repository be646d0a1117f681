/*
 * Registers the heater endpoints in the shared ApiUrls.URLS map under integer request ids, and
 * gives each endpoint one POST method that passes its parameter map and listener to the inherited
 * sendRequest. Callers usually go through getInstance, which keeps one client for the whole
 * process. The listener later receives the request id, so one listener can tell the five calls
 * apart.
 */
package app.heater.api;

import android.content.Context;

import com.android.volley.Request;
import com.talvefen.sdk.volley.FetchListener;

import java.util.TreeMap;

import app.base.api.BaseApiClient;
import app.base.api.config.ApiUrls;

public class HeaterApiClient extends BaseApiClient {
    public static final String HEATER_BASE_URL = BASE_URL + "/v2.0/deluyi";
    public static final int DATA_ID = 3500;
    public static final int WATER_REPORT_ID = 3501;
    public static final int TIMER_LIST_ID = 3502;
    public static final int TIMER_SAVE_ID = 3503;
    public static final int TIMER_DELETE_ID = 3504;

    static {
        // The entries are added when the class is initialized, for example by getInstance or the
        // constructor. Reading the int ids alone does not do that, since they are compile-time
        // constants. DATA_ID is the one endpoint built on DATA_BASE_URL instead of
        // HEATER_BASE_URL.
        ApiUrls.URLS.put(DATA_ID, DATA_BASE_URL + "/data");

        ApiUrls.URLS.put(TIMER_LIST_ID, HEATER_BASE_URL + "/timer/list");
        ApiUrls.URLS.put(TIMER_SAVE_ID, HEATER_BASE_URL + "/timer/save");
        ApiUrls.URLS.put(TIMER_DELETE_ID, HEATER_BASE_URL + "/timer/delete");
        ApiUrls.URLS.put(WATER_REPORT_ID, HEATER_BASE_URL + "/water/report");
    }

    private static HeaterApiClient sInstance;

    public HeaterApiClient(Context context) {
        super(context);
    }

    /**
     * Synchronized so that two threads calling it first at the same moment still create a single
     * instance. The application context is stored, so the static field does not keep a passed
     * Activity alive.
     */
    public synchronized static HeaterApiClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HeaterApiClient(context.getApplicationContext());
        }
        return sInstance;
    }

    public void queryData(TreeMap<String, String> queryMap, FetchListener listener) {
        sendRequest(Request.Method.POST, DATA_ID, null, queryMap, null, listener);
    }

    public void deleteTimer(TreeMap<String, String> params, FetchListener listener) {
        sendRequest(Request.Method.POST, TIMER_DELETE_ID, null, params, null, listener);
    }

    public void listTimers(TreeMap<String, String> params, FetchListener listener) {
        sendRequest(Request.Method.POST, TIMER_LIST_ID, null, params, null, listener);
    }

    public void saveTimer(TreeMap<String, String> params, FetchListener listener) {
        sendRequest(Request.Method.POST, TIMER_SAVE_ID, null, params, null, listener);
    }

    public void reportWater(TreeMap<String, String> params, FetchListener listener) {
        sendRequest(Request.Method.POST, WATER_REPORT_ID, null, params, null, listener);
    }


}
