// Stand-in for the vendor cloud's API (see CloudStandIn): the routes of the SDK's requests,
// answered from CloudState. Verification codes and mails go to the state's outbox, as an SMS or
// a mail would reach the user.
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import standin.cloud.CloudStandIn.Call;
import standin.cloud.CloudStandIn.CloudError;
import standin.cloud.CloudState.Account;

import static standin.cloud.CloudStandIn.route;
import static standin.cloud.CloudStandIn.state;

final class CloudRoutes {

    static void install() {
        installUser();
        installDevice();
        installData();
    }

    static String required(Call call, String name) throws CloudError {
        String value = call.param(name);
        if (value == null || value.isEmpty()) throw new CloudError(10001, "缺少参数 " + name);
        return value;
    }

    static JSONObject object(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1]);
        return object;
    }

    static JSONObject userInfo(Account account) {
        return object("id", account.id, "user_name", account.userName(), "user_nickname", account.nickname,
                "user_mobile", account.mobile == null ? "" : account.mobile, "user_sex", account.sex,
                "avatar", account.avatar);
    }

    static JSONObject signedIn(Account account) {
        return object("user_id", account.id, "user_name", account.userName(),
                "access_token", state().signIn(account), "refresh_token", state().newCode(12));
    }

    static void checkPassword(Account account, String password) throws CloudError {
        if (account == null) throw new CloudError(CloudState.NO_SUCH_USER, "用户不存在");
        if (!account.activated) throw new CloudError(CloudState.EMAIL_NOT_ACTIVATED, "邮箱未激活");
        if (!account.password.equals(password)) throw new CloudError(CloudState.WRONG_PASSWORD, "密码错误");
    }

    /** The phone number that a ticket's code was sent to, once the code matches. */
    static String verified(Call call) throws CloudError {
        String[] ticket = state().tickets.get(required(call, "ticket"));
        if (ticket == null || !ticket[1].equals(call.param("verify_code"))) {
            throw new CloudError(CloudState.WRONG_CODE, "验证码错误");
        }
        state().tickets.remove(call.param("ticket"));
        return ticket[0];
    }

    static Account newAccount(String userName, String password) throws CloudError {
        if (state().accountByName(userName) != null) throw new CloudError(CloudState.USER_EXISTS, "用户已存在");
        if (password == null || password.length() < 6) throw new CloudError(10002, "密码至少 6 位");
        return state().addAccount(userName, password);
    }

    private static void installUser() {
        route("/v2.0/user/login", call -> {
            Account account = state().accountByName(required(call, "user_name"));
            checkPassword(account, call.param("password"));
            return signedIn(account);
        });
        route("/v2.0/sms/code", call -> {
            String mobile = required(call, "mobile");
            boolean exists = state().accountByName(mobile) != null;
            if ("1".equals(call.param("type")) && exists) throw new CloudError(CloudState.USER_EXISTS, "该手机号已注册");
            if ("2".equals(call.param("type")) && !exists) throw new CloudError(CloudState.NO_SUCH_USER, "用户不存在");
            String ticket = state().newCode(16);
            state().tickets.put(ticket, new String[]{mobile, state().sendCode(mobile, "验证码")});
            return object("ticket", ticket);
        });
        route("/v2.0/user/register/mobile", call -> {
            Account account = newAccount(verified(call), call.param("password"));
            return object("user_id", account.id, "user_name", account.userName());
        });
        route("/v2.0/user/register/email", call -> {
            String email = required(call, "email");
            Account account = newAccount(email, call.param("password"));
            account.activated = false;
            String code = state().newCode(16);
            state().tickets.put(code, new String[]{email, code});
            state().sendCode(email, "激活链接 " + CloudStandIn.url() + "/v2.0/user/activate?code=" + code + " 激活码");
            return object("user_id", account.id, "user_name", email);
        });
        route("/v2.0/user/activate", call -> {
            String[] ticket = state().tickets.remove(required(call, "code"));
            if (ticket == null) throw new CloudError(CloudState.WRONG_CODE, "激活码错误");
            Account account = state().accountByName(ticket[0]);
            account.activated = true;
            return object("user_name", account.userName());
        });
        route("/v2.0/user/password/reset/email", call -> {
            Account account = state().accountByName(required(call, "email"));
            if (account == null) throw new CloudError(CloudState.NO_SUCH_USER, "用户不存在");
            account.password = state().sendCode(account.email, "新密码");
            return null;
        });
        route("/v2.0/user/password/reset/mobile", call -> {
            Account account = state().accountByName(verified(call));
            if (account == null) throw new CloudError(CloudState.NO_SUCH_USER, "用户不存在");
            account.password = required(call, "password");
            return null;
        });
        route("/v2.0/user/password/change", call -> {
            Account account = call.account();
            if (!account.password.equals(call.param("old_password"))) throw new CloudError(CloudState.WRONG_PASSWORD, "原密码错误");
            account.password = required(call, "new_password");
            return null;
        });
        route("/v2.0/user/info/change", call -> {
            Account account = call.account();
            Map<String, String> p = call.params;
            if (notEmpty(p.get("email"))) account.email = p.get("email");
            if (notEmpty(p.get("user_mobile"))) account.mobile = p.get("user_mobile");
            if (notEmpty(p.get("user_nickname"))) account.nickname = p.get("user_nickname");
            if (notEmpty(p.get("user_sex"))) account.sex = p.get("user_sex");
            return userInfo(account);
        });
        route("/v2.0/user/info", call -> userInfo(call.account()));
        route("/v2.0/user/avatar/upload", call -> {
            Account account = call.account();
            if (call.body.length == 0) throw new CloudError(10003, "文件为空");
            String name = "avatar-" + account.id + "-" + state().newId() + ".jpg";
            state().files.put(name, call.body);
            account.avatar = CloudStandIn.url() + "/files/" + name;
            if (notEmpty(call.param("user_nickname"))) account.nickname = call.param("user_nickname");
            return object("avatar", account.avatar);
        });
        route("/files/", call -> {
            byte[] file = state().files.get(call.path.substring("/files/".length()));
            if (file == null) throw new CloudError(404, "文件不存在");
            return file;
        });
        route("/v2.0/user/third/list", call -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> bind : call.account().thirdParty.entrySet()) {
                list.add(object("third_party_type", bind.getKey(), "open_id", bind.getValue()));
            }
            return list;
        });
        route("/v2.0/user/third/login", call -> {
            Account account = state().accountByThirdParty(call.param("third_party_type"), required(call, "open_id"));
            checkPassword(account, call.param("password"));
            return signedIn(account);
        });
        route("/v2.0/user/third/login/bind", call -> {
            Account account = state().accountByName(required(call, "user_name"));
            checkPassword(account, call.param("password"));
            account.thirdParty.put(call.param("third_party_type"), required(call, "open_id"));
            return signedIn(account);
        });
        route("/v2.0/user/third/unbind", call -> {
            call.account().thirdParty.remove(call.param("third_party_type"));
            return null;
        });
        route("/v2.0/user/third/register", call -> {
            String mobile = verified(call);
            if (!mobile.equals(call.param("mobile"))) throw new CloudError(CloudState.WRONG_CODE, "验证码错误");
            Account account = newAccount(mobile, call.param("password"));
            account.thirdParty.put(call.param("third_party_type"), required(call, "open_id"));
            return signedIn(account);
        });
        route("/v2.0/user/third/bind", call -> {
            Account account = state().accountByName(required(call, "mobile"));
            checkPassword(account, call.param("password"));
            account.thirdParty.put(call.param("third_party_type"), required(call, "open_id"));
            return signedIn(account);
        });
        // asked by the WeChat sign-in stand-in: is an account bound to this WeChat id?
        route("/v2.0/user/third/registered", call -> {
            String openId = required(call, "open_id");
            return state().accounts.values().stream().anyMatch(account -> account.thirdParty.containsValue(openId));
        });
        route("/v2.0/app/agreement", call -> object("detail_url", state().agreementUrl));
    }

    /** The device, when the account has it (own or shared; own only if owner is set). */
    static CloudState.Device device(Call call, boolean owner) throws CloudError {
        String deviceId = required(call, "device_id");
        String mstype = state().binding(call.account(), deviceId);
        if (mstype == null || owner && !mstype.equals("0")) throw new CloudError(CloudState.NO_SUCH_DEVICE, "设备不存在");
        return state().devices.get(deviceId);
    }

    static String ownerOf(String deviceId) {
        for (Map.Entry<String, Map<String, String>> bound : state().bindings.entrySet()) {
            if ("0".equals(bound.getValue().get(deviceId))) return bound.getKey();
        }
        return null;
    }

    static JSONObject deviceInfo(CloudState.Device device, String mstype) {
        return object("id", device.id, "title", device.title, "type", device.type, "online", device.online,
                "mstype", mstype, "s00", device.s00, "product_id", device.productId, "model", device.model,
                "hardware_version", device.hardwareVersion, "company_id", device.companyId, "about", device.about);
    }

    static void unshare(String deviceId, String userId) {
        Map<String, String> bound = state().bindings.get(userId);
        if (bound != null) bound.remove(deviceId);
        state().shareTimes.remove(deviceId + "/" + userId);
    }

    private static void installDevice() {
        route("/v2.0/device/list", call -> {
            Map<String, JSONArray> byType = new LinkedHashMap<>();
            Map<String, String> bound = state().bindings.get(call.account().id);
            if (bound != null) {
                for (Map.Entry<String, String> entry : bound.entrySet()) {
                    CloudState.Device device = state().devices.get(entry.getKey());
                    byType.computeIfAbsent(device.type, k -> new JSONArray()).add(deviceInfo(device, entry.getValue()));
                }
            }
            JSONArray groups = new JSONArray();
            for (Map.Entry<String, JSONArray> group : byType.entrySet()) {
                groups.add(object("type", group.getKey(), "devices", group.getValue()));
            }
            return groups;
        });
        route("/v2.0/device/add", call -> {
            Account account = call.account();
            String deviceId = required(call, "device_id");
            if (state().binding(account, deviceId) != null) throw new CloudError(CloudState.DEVICE_BOUND, "设备已绑定");
            if (ownerOf(deviceId) != null) throw new CloudError(CloudState.DEVICE_TAKEN, "设备已被他人绑定");
            CloudState.Device device = state().addDevice(deviceId, account);
            Map<String, String> p = call.params;
            if (notEmpty(p.get("title"))) device.title = p.get("title");
            if (notEmpty(p.get("type"))) device.type = p.get("type");
            if (notEmpty(p.get("product_id"))) device.productId = p.get("product_id");
            if (notEmpty(p.get("model"))) device.model = p.get("model");
            if (notEmpty(p.get("hardware_version"))) device.hardwareVersion = p.get("hardware_version");
            device.companyId = deviceId.substring(0, Math.min(4, deviceId.length()));
            return deviceInfo(device, "0");
        });
        route("/v2.0/device/edit", call -> {
            CloudState.Device device = device(call, false);
            if (call.param("title") != null) device.title = call.param("title");
            if (notEmpty(call.param("type"))) device.type = call.param("type");
            return null;
        });
        route("/v2.0/device/remove", call -> {
            CloudState.Device device = device(call, false);
            if ("0".equals(state().binding(call.account(), device.id))) {
                for (String userId : new ArrayList<>(state().bindings.keySet())) unshare(device.id, userId);
                state().shareCodes.values().remove(device.id);
            } else {
                unshare(device.id, call.account().id);
            }
            return null;
        });
        route("/v2.0/device/share/list", call -> {
            CloudState.Device device = device(call, true);
            JSONArray users = new JSONArray();
            for (Map.Entry<String, Map<String, String>> bound : state().bindings.entrySet()) {
                if (!"1".equals(bound.getValue().get(device.id))) continue;
                Account user = state().accounts.get(bound.getKey());
                users.add(object("create_time", state().shareTimes.get(device.id + "/" + user.id), "device_id", device.id,
                        "m_user_id", call.account().id, "mstype", "1", "user_id", user.id, "user_nickname", user.nickname));
            }
            return users;
        });
        route("/v2.0/device/share/remove", call -> {
            String deviceId = required(call, "device_id");
            String userId = required(call, "user_id");
            Account account = call.account();
            if (!"0".equals(state().binding(account, deviceId)) && !account.id.equals(userId)) {
                throw new CloudError(CloudState.NO_SUCH_DEVICE, "设备不存在");
            }
            unshare(deviceId, userId);
            return null;
        });
        route("/v2.0/device/share/all", call -> {
            JSONArray shared = new JSONArray();
            Map<String, String> bound = state().bindings.get(call.account().id);
            for (Map.Entry<String, String> own : bound == null ? Collections.<Map.Entry<String, String>>emptySet() : bound.entrySet()) {
                if (!own.getValue().equals("0")) continue;
                JSONArray users = new JSONArray();
                for (Map.Entry<String, Map<String, String>> other : state().bindings.entrySet()) {
                    if ("1".equals(other.getValue().get(own.getKey()))) {
                        users.add(object("user_id", other.getKey(), "user_nickname", state().accounts.get(other.getKey()).nickname));
                    }
                }
                if (!users.isEmpty()) {
                    shared.add(object("device_id", own.getKey(), "device_title", state().devices.get(own.getKey()).title, "user_list", users));
                }
            }
            return shared;
        });
        route("/v2.0/device/share/code", call -> {
            CloudState.Device device = device(call, true);
            state().shareCodes.values().remove(device.id);
            String code = "share-" + state().newCode(12);
            state().shareCodes.put(code, device.id);
            return object("bar_code", code);
        });
        route("/v2.0/device/share/scan", call -> {
            Account account = call.account();
            String deviceId = state().shareCodes.get(required(call, "bar_code"));
            if (deviceId == null) throw new CloudError(CloudState.NO_SUCH_DEVICE, "无效的分享码");
            if (state().binding(account, deviceId) != null) throw new CloudError(CloudState.DEVICE_BOUND, "设备已绑定");
            state().share(deviceId, account);
            return null;
        });
        route("/v2.0/device/barcode", call -> {
            call.account();
            String mac = state().barcodes.get(required(call, "bar_code"));
            if (mac == null) throw new CloudError(CloudState.NO_SUCH_DEVICE, "无效的条码");
            return object("mac", mac);
        });
    }

    static String timerData(Call call) throws CloudError {
        String data = required(call, "timer_data");
        if (!data.matches("\\d{11}")) throw new CloudError(10002, "定时数据错误");
        return data;
    }

    private static void installData() {
        route("/v2.0/deluyi/timer/list", call -> {
            CloudState.Device device = device(call, false);
            String day = required(call, "type");
            JSONArray list = new JSONArray();
            Map<String, String> timers = state().timers.getOrDefault(device.id, new HashMap<>()).get(day);
            if (timers != null) {
                for (Map.Entry<String, String> timer : new TreeMap<>(timers).entrySet()) {
                    list.add(object("timer_id", timer.getKey(), "type", day, "timer_data", timer.getValue()));
                }
            }
            return list;
        });
        route("/v2.0/deluyi/timer/save", call -> {
            CloudState.Device device = device(call, false);
            String timerId = required(call, "timer_id");
            if (!timerId.matches("\\d+")) throw new CloudError(10002, "定时编号错误");
            state().timers.computeIfAbsent(device.id, k -> new LinkedHashMap<>())
                    .computeIfAbsent(required(call, "type"), k -> new LinkedHashMap<>()).put(timerId, timerData(call));
            for (Consumer<String> listener : state().timerListeners) listener.accept(device.id);
            return null;
        });
        route("/v2.0/deluyi/timer/delete", call -> {
            CloudState.Device device = device(call, false);
            Map<String, String> timers = state().timers.getOrDefault(device.id, new HashMap<>()).get(required(call, "type"));
            if (timers == null || timers.remove(required(call, "timer_id")) == null) throw new CloudError(10004, "定时不存在");
            for (Consumer<String> listener : state().timerListeners) listener.accept(device.id);
            return null;
        });
        route("/v2.0/deluyi/water/report", call -> {
            CloudState.Device device = device(call, false);
            JSONObject report = state().reports.get(device.id);
            return report != null ? report : object("weekReport", new JSONArray(), "monthReport", new JSONArray(), "yearReport", new JSONArray());
        });
        route("/v2.0/data/history", call -> {
            CloudState.Device device = device(call, false);
            long since = notEmpty(call.param("since")) ? Long.parseLong(call.param("since")) : 0;
            int page = notEmpty(call.param("page")) ? Integer.parseInt(call.param("page")) : 1;
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : state().history.getOrDefault(device.id, new ArrayList<>())) {
                if (Long.parseLong(record.getString("create_time")) >= since) records.add(0, record);
            }
            int from = Math.min((page - 1) * 20, records.size());
            return new JSONArray(new ArrayList<>(records.subList(from, Math.min(from + 20, records.size()))));
        });
        route("/v2.0/tool/suggestion", call -> {
            JSONObject feedback = object("user_id", call.account().id, "type", call.param("type"), "mobile", call.param("mobile"),
                    "email", call.param("email"), "content", required(call, "content"));
            state().feedback.add(feedback);
            return null;
        });
        route("/v2.0/app/update", call -> {
            JSONObject update = state().update;
            int current = notEmpty(call.param("version_code")) ? Integer.parseInt(call.param("version_code")) : 0;
            return update != null && update.getIntValue("version_code") > current ? update : null;
        });
        route("/v2.0/weather/air", call -> {
            call.account();
            if (state().weather == null) throw new CloudError(10004, "暂无天气");
            return state().weather;
        });
    }

    static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
