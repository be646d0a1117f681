/*
 * Issues heater and air-quality requests. Each method collects its arguments into a TreeMap, so
 * the keys iterate in sorted order. It then passes the map, together with this agent, to a client
 * singleton obtained from the inherited context. Methods return nothing; any result goes through
 * the client and the agent passed to it.
 */
package com.talvefen.deluyi.heater.api.agent;

import android.content.Context;

import lib.iot.core.api.http.client.AirApiClient;
import app.heater.api.HeaterApiClient;

import com.talvefen.sdk.api.v2.base.BaseAgent;

import java.io.Serializable;
import java.util.TreeMap;

public class AppAgent extends BaseAgent implements Serializable {
    private final String deviceType;

    public AppAgent(Context context) {
        super(context);
        // The device type is fixed at "06" for every instance.
        deviceType = "06";
    }

    public void getAir() {
        TreeMap<String, String> param = new TreeMap<>();
        // The air query sends an empty parameter map.
        AirApiClient.getInstance(context).queryAir(param, this);
    }

    public void getSensorData(String deviceId, String sensorId) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("device_id", deviceId);
        param.put("sensor_id", sensorId);
        // The sensor type is always sent as "1"; only the device and sensor ids vary.
        param.put("sensor_type", "1");
        HeaterApiClient.getInstance(context).queryData(param, this);
    }

    /**
     * Despite the get prefix, this asks the heater client to delete the timer identified by
     * device, type and timer id.
     */
    public void getTimerDeleteData(String deviceId, String type, String timerId) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("device_id", deviceId);
        param.put("type", type);
        param.put("timer_id", timerId);
        HeaterApiClient.getInstance(context).deleteTimer(param, this);
    }

    public void getTimerListData(String deviceId, String type) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("device_id", deviceId);
        param.put("type", type);
        HeaterApiClient.getInstance(context).listTimers(param, this);
    }

    /**
     * timer_data is passed through unchanged, so the caller must supply it already in the format
     * the client expects.
     */
    public void getTimerSaveData(String deviceId, String type, String timerId, String data) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("device_id", deviceId);
        param.put("type", type);
        param.put("timer_id", timerId);
        param.put("timer_data", data);
        HeaterApiClient.getInstance(context).saveTimer(param, this);
    }

    public void getWaterReport(String deviceId) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("device_id", deviceId);
        HeaterApiClient.getInstance(context).reportWater(param, this);
    }
}
