/*
 * Posts form requests to the cloud and turns each reply into one FetchListener callback.
 * sendRequest builds a Volley request from the id's address, the params and the stored token. send
 * gives it a single ten-second try and queues it on the shared queue. deliver reads the reply and
 * chooses success or failure.
 */
package app.base.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvefen.sdk.volley.FetchListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import app.base.api.config.ApiUrls;
import app.heater.sdk.context.AppContext;

/**
 * Sends a request to the cloud through Volley and hands its reply to the listener on the main
 * thread. Each reply is {"result_code": int, "message": text, "result_data": payload}; code 0 is
 * success.
 */
public class BaseApiClient {
    /**
     * The cloud's address is a setting: the system property heater.cloud.url.
     */
    public static final String BASE_URL = System.getProperty("heater.cloud.url", "http://localhost:18360");
    public static final String DATA_BASE_URL = BASE_URL;

    /** The failure body of a request that got no usable reply. */
    public static final String NETWORK_ERROR = "{\"result_code\":-1,\"message\":\"网络错误\"}";

    /**
     * Both are created lazily under the class lock, and every client and every call to send share
     * the one queue.
     */
    private static BaseApiClient sInstance;
    private static RequestQueue queue;

    protected final Context context;

    public BaseApiClient(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's application context is kept, so later contexts passed here have no
     * effect.
     */
    public synchronized static BaseApiClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BaseApiClient(context.getApplicationContext());
        }
        return sInstance;
    }

    private synchronized static RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * Posts params (plus access_token when signed in) to ApiUrls.URLS.get(id). On success the
     * listener gets result_data as JSON text; otherwise the whole reply, or for a network error
     * {"result_code":-1,"message":...}.
     */
    public void sendRequest(int method, final int id, final Map<String, String> headers,
                            TreeMap<String, String> params, Object tag, final FetchListener listener) {
        // The copy leaves the caller's map untouched when access_token is added.
        final Map<String, String> form = new TreeMap<>(params);
        // Before AppContext.init has run, the token is read through this client's own context
        // instead.
        String token = AppContext.getToken(AppContext.getContext() != null ? AppContext.getContext() : context);
        if (token != null && token.length() > 0) form.put("access_token", token);
        // ApiUrls.URLS must already hold an address for id; a transport error such as a timeout
        // reaches the listener with NETWORK_ERROR as its body.
        StringRequest request = new StringRequest(method, ApiUrls.URLS.get(id),
                response -> deliver(id, response, listener),
                error -> listener.OnFetchDataFailed(id, error, NETWORK_ERROR)) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }
        };
        request.setTag(tag);
        send(context, request);
    }

    /**
     * Sends a request once (a POST repeated after a timeout could act twice), uncached.
     */
    public static void send(Context context, Request<?> request) {
        // The three arguments are a 10,000 ms timeout, 0 retries and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    /**
     * For example {"result_code":0,"result_data":{"ticket":"t"}} gives success with
     * {"ticket":"t"}, while {"result_code":3,"message":"m"} gives failure with an exception
     * holding m and the whole body.
     */
    public static void deliver(int id, String body, FetchListener listener) {
        JSONObject reply;
        try {
            reply = new JSONObject(body);
        } catch (Exception e) {
            // A body that is not a JSON object is reported like a network error.
            listener.OnFetchDataFailed(id, e, NETWORK_ERROR);
            return;
        }
        // A missing result_code counts as -1, so only an explicit 0 succeeds.
        if (reply.optInt("result_code", -1) == 0) {
            Object data = reply.opt("result_data");
            // Absent or JSON-null data becomes an empty string.
            listener.OnFetchDataSuccess(id, 0, data == null || data == JSONObject.NULL ? "" : data.toString());
        } else {
            listener.OnFetchDataFailed(id, new Exception(reply.optString("message")), body);
        }
    }


}
