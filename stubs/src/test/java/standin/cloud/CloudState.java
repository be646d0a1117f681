// Stand-in for the vendor cloud's store (see CloudStandIn): accounts, verification codes,
// devices per account, shares, timers, history, feedback, uploaded files, and what only the cloud
// knows (weather, consumption reports, app update), which a run sets with the setup calls below.
package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

public class CloudState {
    public static final int NOT_SIGNED_IN = 20001;
    public static final int WRONG_PASSWORD = 20013;
    public static final int NO_SUCH_USER = 20014;
    public static final int USER_EXISTS = 20015;
    public static final int WRONG_CODE = 20016;
    public static final int DEVICE_BOUND = 20002;
    public static final int NO_SUCH_DEVICE = 20003;
    public static final int DEVICE_TAKEN = 20004;
    public static final int EMAIL_NOT_ACTIVATED = 30111;

    public static class Account {
        public String id;
        public String mobile;
        public String email;
        public String password;
        public String nickname = "";
        public String sex = "";
        public String avatar = "";
        public boolean activated = true;
        /** third-party type ("2" WeChat) to open id */
        public final Map<String, String> thirdParty = new LinkedHashMap<>();

        public String userName() {
            return mobile != null ? mobile : email;
        }
    }

    public static class Device {
        public String id;
        public String title = "";
        public String type = "1";
        public String productId = "";
        public String model = "";
        public String hardwareVersion = "";
        public String companyId = "";
        public String about = "";
        /**
         * The heater's simulated state, which the heater simulation keeps current: online until a
         * run sets it offline, and the status of a heater that is off.
         */
        public String online = "1";
        public String s00 = "0,1,1,0,00,0,0000";
        public String ip = "";
    }

    private final Random random = new Random();
    private int nextId = 1;

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** access token to account id */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** verification ticket to {mobile, code} */
    public final Map<String, String[]> tickets = new LinkedHashMap<>();
    /** every SMS and e-mail the cloud sent, newest last, as "to: text" */
    public final List<String> outbox = new ArrayList<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** account id to (device id to "0" own or "1" shared with the account) */
    public final Map<String, Map<String, String>> bindings = new LinkedHashMap<>();
    /** "device id/user id" of a share to when it was made, in ms */
    public final Map<String, String> shareTimes = new LinkedHashMap<>();
    /** share code to device id */
    public final Map<String, String> shareCodes = new LinkedHashMap<>();
    /** bar code printed on a GPRS heater to its MAC */
    public final Map<String, String> barcodes = new LinkedHashMap<>();
    /** device id to day code to timer id to timer data */
    public final Map<String, Map<String, Map<String, String>>> timers = new LinkedHashMap<>();
    /** told the device id after its timers changed (the heater simulation reports it) */
    public final List<Consumer<String>> timerListeners = new ArrayList<>(List.of(HeaterSimulation::timersChanged));
    /** device id to its on/off records, oldest first */
    public final Map<String, List<JSONObject>> history = new LinkedHashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    /** uploaded file name to its bytes */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** device id to its consumption report {weekReport, monthReport, yearReport} */
    public final Map<String, JSONObject> reports = new LinkedHashMap<>();
    public String agreementUrl = "";
    public JSONObject weather;
    public JSONObject update;

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized String newCode(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    // ---- setup calls for a run ----

    public synchronized Account addAccount(String userName, String password) {
        Account account = new Account();
        account.id = newId();
        if (userName.contains("@")) account.email = userName;
        else account.mobile = userName;
        account.password = password;
        accounts.put(account.id, account);
        return account;
    }

    public synchronized Device addDevice(String deviceId, Account owner) {
        Device device = devices.get(deviceId);
        if (device == null) {
            device = new Device();
            device.id = deviceId;
            devices.put(deviceId, device);
        }
        if (owner != null) bindings.computeIfAbsent(owner.id, k -> new LinkedHashMap<>()).put(deviceId, "0");
        return device;
    }

    /** Shares a device with an account, as the account's scan of the device's share code does. */
    public synchronized void share(String deviceId, Account user) {
        bindings.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).put(deviceId, "1");
        shareTimes.put(deviceId + "/" + user.id, String.valueOf(System.currentTimeMillis()));
    }

    /** Appends an on/off record ("1" on) to a device's history. */
    public synchronized void addHistory(String deviceId, String content) {
        JSONObject record = new JSONObject(true);
        record.put("device_id", deviceId);
        record.put("sensor_id", "01");
        Device device = devices.get(deviceId);
        record.put("device_title", device == null ? "" : device.title);
        record.put("device_type", device == null ? "" : device.type);
        record.put("message_type", "1");
        record.put("content", content);
        record.put("create_time", String.valueOf(System.currentTimeMillis()));
        history.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(record);
    }

    /** The mstype ("0" own, "1" shared) of a device for an account, or null when not bound. */
    public synchronized String binding(Account account, String deviceId) {
        Map<String, String> bound = bindings.get(account.id);
        return bound == null ? null : bound.get(deviceId);
    }

    /** The last verification code sent to a phone or address, or null. */
    public synchronized String lastCode(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            String sent = outbox.get(i);
            if (sent.startsWith(to + ": ")) return sent.substring(sent.lastIndexOf(' ') + 1);
        }
        return null;
    }

    // ---- lookups ----

    public synchronized Account accountOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    public synchronized Account accountByName(String userName) {
        for (Account account : accounts.values()) {
            if (userName != null && (userName.equals(account.mobile) || userName.equals(account.email))) return account;
        }
        return null;
    }

    public synchronized Account accountByThirdParty(String type, String openId) {
        for (Account account : accounts.values()) {
            if (openId != null && openId.equals(account.thirdParty.get(type))) return account;
        }
        return null;
    }

    /** Makes a new access token for an account. */
    public synchronized String signIn(Account account) {
        String token = newCode(8) + "-" + account.id;
        tokens.put(token, account.id);
        return token;
    }

    /** Sends a code to a phone or address: the run reads it from the outbox (and the console). */
    public synchronized String sendCode(String to, String text) {
        String code = newCode(6);
        outbox.add(to + ": " + text + " " + code);
        System.out.println("[cloud stand-in] to " + to + ": " + text + " " + code);
        return code;
    }
}
