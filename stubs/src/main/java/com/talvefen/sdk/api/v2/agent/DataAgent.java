// Stand-in for the vendor SDK's data agent: a device's on/off history from the cloud.
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.android.volley.Request;
import com.talvefen.sdk.api.v2.base.BaseAgent;

import app.base.api.BaseApiClient;

import static com.talvefen.sdk.api.v2.agent.UserAgent.params;

public class DataAgent extends BaseAgent {
    public static final int HISTORY = 2403;

    public DataAgent(Context context) {
        super(context);
    }

    /**
     * Replies one page (newest first) of records {device_id, sensor_id, content "1" on / "0" off,
     * create_time in ms, ...}; since, in ms, keeps only later records (null: all).
     */
    public void getAllHistory(String deviceId, String sensorId, String since, int page) {
        BaseApiClient.getInstance(context).sendRequest(Request.Method.POST, HISTORY, null,
                params("device_id", deviceId, "sensor_id", sensorId, "since", since, "page", String.valueOf(page)),
                null, this);
    }
}
