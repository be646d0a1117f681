// Stand-in for the vendor cloud's API (see CloudStandIn): the routes of the SDK's requests,
// answered from CloudState. Verification codes and mails go to the state's outbox, as an SMS or
// a mail would reach the user.
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import standin.cloud.CloudStandIn.Call;
import standin.cloud.CloudStandIn.CloudError;
import standin.cloud.CloudState.Account;

import static standin.cloud.CloudStandIn.route;
import static standin.cloud.CloudStandIn.state;

final class CloudRoutes {

    static void install() {
        installUser();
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
        route("/v2.0/app/agreement", call -> object("detail_url", state().agreementUrl));
    }

    static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
