/*
 * Sends the air query through BaseApiClient under request id 2900. The static block registers its
 * URL when the class loads, before any request can name it.
 */
package lib.iot.core.api.http.client;

import android.content.Context;

import com.android.volley.Request;
import com.talvefen.sdk.volley.FetchListener;

import java.util.TreeMap;

import app.base.api.BaseApiClient;
import app.base.api.config.ApiUrls;

/**
 * The weather and air quality where the user is; the cloud decides the place.
 */
public class AirApiClient extends BaseApiClient {
    public static final int AIR_ID = 2900;

    static {
        ApiUrls.URLS.put(AIR_ID, BASE_URL + "/v2.0/weather/air");
    }

    private static AirApiClient sInstance;

    public AirApiClient(Context context) {
        super(context);
    }

    public synchronized static AirApiClient getInstance(Context context) {
        if (sInstance == null) {
            // The client keeps the application context so the shared instance holds no activity.
            // The public constructor still allows separate instances.
            sInstance = new AirApiClient(context.getApplicationContext());
        }
        return sInstance;
    }

    public void queryAir(TreeMap<String, String> params, FetchListener listener) {
        sendRequest(Request.Method.POST, AIR_ID, null, params, null, listener);
    }
}
