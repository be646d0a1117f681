// Stand-in for the heaters behind the vendor cloud and for the cloud's push channel (see
// CloudStandIn). Each device is a heater with the seven status fields of its s00
// (power,stalls,mode,childLock,keepWarmTemp,frequency,powerConsumption). A command changes them
// and the heater reports its status (option 0); a power change adds an on/off record to the
// device's history. A run sets a heater on- or offline (reported as -1), gives it an error code
// (-100) or changes its timers (6). Reports reach the users of the device through the push poll.
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.talvefen.sdk.hardware.HardwareCmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import standin.cloud.CloudStandIn.Call;
import standin.cloud.CloudStandIn.CloudError;

import static standin.cloud.CloudRoutes.object;
import static standin.cloud.CloudRoutes.required;
import static standin.cloud.CloudStandIn.route;
import static standin.cloud.CloudStandIn.state;

public final class HeaterSimulation {
    public static final int DEVICE_OFFLINE = 20005;
    private static final long POLL_WAIT_MS = 20000;

    /** Every report of each cloud state, oldest first; a poll's position counts them. */
    private static final Map<CloudState, List<HardwareCmd>> reports = new WeakHashMap<>();

    static void install() {
        route("/v2.0/device/command", HeaterSimulation::command);
        route("/v2.0/push/poll", HeaterSimulation::poll);
    }

    private static Object command(Call call) throws CloudError {
        CloudState.Device device = CloudRoutes.device(call, false);
        if (!"1".equals(device.online)) throw new CloudError(DEVICE_OFFLINE, "设备不在线");
        String data = required(call, "data");
        String[] status = device.s00.split(",", -1);
        int field;
        switch (required(call, "option_code")) {
            case "0": field = -1; break;
            case "1": field = 0; break;
            case "7": field = 1; break;
            case "3": field = 2; break;
            case "2": field = 3; break;
            case "5": field = 4; break;
            case "4": field = 5; break;
            default: throw new CloudError(10003, "未知命令");
        }
        if (field == 0 && !data.equals(status[0])) state().addHistory(device.id, data);
        if (field >= 0) status[field] = data;
        device.s00 = String.join(",", status);
        return report(device.id, "status", 0, device.s00);
    }

    /**
     * Without seq, answers at once with the current position; with it, waits until there are
     * reports past it and answers with those of the user's devices and the new position.
     */
    private static Object poll(Call call) throws CloudError {
        CloudState state = state();
        CloudState.Account account = call.account();
        List<HardwareCmd> all = reports(state);
        if (call.param("seq") == null) return object("seq", all.size(), "messages", new JSONArray());
        int seq = Integer.parseInt(call.param("seq"));
        long end = System.currentTimeMillis() + POLL_WAIT_MS;
        try {
            while (all.size() <= seq && System.currentTimeMillis() < end) {
                state.wait(end - System.currentTimeMillis());
            }
        } catch (InterruptedException ignored) {
        }
        JSONArray messages = new JSONArray();
        for (HardwareCmd report : all.subList(Math.min(seq, all.size()), all.size())) {
            if (state.binding(account, report.deviceId) != null) messages.add(report.toString());
        }
        return object("seq", all.size(), "messages", messages);
    }

    private static List<HardwareCmd> reports(CloudState state) {
        synchronized (reports) {
            return reports.computeIfAbsent(state, s -> new ArrayList<>());
        }
    }

    private static String report(String deviceId, String name, int optionCode, String data) {
        CloudState state = state();
        synchronized (state) {
            HardwareCmd report = new HardwareCmd(deviceId, name, String.valueOf(optionCode), data);
            reports(state).add(report);
            state.notifyAll();
            return report.toString();
        }
    }

    /** The heater's connection comes up or goes down: it reports -1 with "1" or "0". */
    public static void setOnline(String deviceId, boolean online) {
        synchronized (state()) {
            state().devices.get(deviceId).online = online ? "1" : "0";
            report(deviceId, "online", -1, online ? "1" : "0");
        }
    }

    /** The heater reports an error code (-100); 0 clears it. */
    public static void reportError(String deviceId, int code) {
        report(deviceId, "error", -100, String.valueOf(code));
    }

    /** The heater's timers changed (CloudState.timerListeners calls it): it reports 6. */
    public static void timersChanged(String deviceId) {
        report(deviceId, "timer", 6, "");
    }
}
