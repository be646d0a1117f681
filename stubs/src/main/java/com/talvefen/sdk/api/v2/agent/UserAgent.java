// Stand-in for the vendor SDK's user agent: sign-in, registration, password, profile and
// third-party binding requests to the cloud. Replies go to the registered listeners by request id;
// a sign-in reply also stores the session (user id and access token).
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.talvefen.sdk.api.v2.base.BaseAgent;
import com.talvefen.sdk.util.ResponseUtil;
import com.talvefen.sdk.volley.FetchListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeMap;

import app.base.api.BaseApiClient;
import app.base.api.config.ApiUrls;
import app.heater.sdk.context.AppContext;
import app.listener.LoginCallback;
import app.upload.FileUploadCallback;

public class UserAgent extends BaseAgent {
    public static final int LOGIN = 2101;
    public static final int REGISTER_EMAIL = 2102;
    public static final int REGISTER_MOBILE = 2103;
    public static final int CHANGE_PASSWORD = 2104;
    public static final int CHANGE_INFO = 2105;
    public static final int USER_INFO = 2106;
    public static final int UPLOAD_AVATAR = 2107;
    public static final int RESET_BY_EMAIL = 2111;
    public static final int RESET_BY_MOBILE = 2112;
    public static final int THIRD_PARTY_LIST = 2006;
    public static final int VERIFY_CODE = 2701;
    public static final int THIRD_PARTY_LOGIN = 3201;
    public static final int THIRD_PARTY_LOGIN_BIND = 3202;
    public static final int THIRD_PARTY_UNBIND = 3204;
    public static final int THIRD_PARTY_REGISTER = 3206;
    public static final int THIRD_PARTY_BIND = 3207;
    public static final int AGREEMENT = 3208;

    public UserAgent(Context context) {
        super(context);
    }

    /** Pairs of name and value; a null value is left out. */
    public static TreeMap<String, String> params(String... pairs) {
        TreeMap<String, String> params = new TreeMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    void send(int id, TreeMap<String, String> params, FetchListener listener) {
        BaseApiClient.getInstance(context).sendRequest(Request.Method.POST, id, null, params, null, listener);
    }

    /** Keeps the user id and access token of a sign-in reply. */
    static JSONObject signIn(String data) {
        JSONObject reply = JSON.parseObject(data);
        AppContext.setToken(reply.getString("access_token"));
        AppContext.onLogin(reply.getString("user_id"));
        return reply;
    }

    @Override
    public void OnFetchDataSuccess(int requestId, int code, String data) {
        if (requestId == THIRD_PARTY_REGISTER || requestId == THIRD_PARTY_BIND) signIn(data);
        super.OnFetchDataSuccess(requestId, code, data);
    }

    public void login(String userName, String password, LoginCallback callback) {
        login(userName, null, password, callback);
    }

    public void login(String userName, String areaCode, String password, final LoginCallback callback) {
        send(LOGIN, params("user_name", userName, "area_code", areaCode, "password", password), new FetchListener() {
            @Override
            public void OnFetchDataSuccess(int requestId, int code, String data) {
                JSONObject reply = signIn(data);
                callback.onLoginSuccess(reply.getString("user_id"), reply.getString("refresh_token"), reply.getString("access_token"));
            }

            @Override
            public void OnFetchDataFailed(int requestId, Throwable error, String body) {
                callback.onLoginFailed(body);
            }
        });
    }

    /**
     * Signs in with a third party's open id; the listener gets the whole reply, whose
     * result_data holds user_id and user_name.
     */
    public void login3p(int thirdPartyType, String openId, String password, FetchListener listener) {
        send(THIRD_PARTY_LOGIN, params("third_party_type", String.valueOf(thirdPartyType), "open_id", openId,
                "password", password), wholeReply(listener));
    }

    /** Binds a third party's open id to an existing account and signs in, as login3p. */
    public void bind3p(int thirdPartyType, String openId, String password, String userName, String accessToken, FetchListener listener) {
        send(THIRD_PARTY_LOGIN_BIND, params("third_party_type", String.valueOf(thirdPartyType), "open_id", openId,
                "password", password, "user_name", userName, "third_party_token", accessToken), wholeReply(listener));
    }

    private static FetchListener wholeReply(final FetchListener listener) {
        return new FetchListener() {
            @Override
            public void OnFetchDataSuccess(int requestId, int code, String data) {
                signIn(data);
                listener.OnFetchDataSuccess(requestId, code, "{\"result_code\":0,\"result_data\":" + data + "}");
            }

            @Override
            public void OnFetchDataFailed(int requestId, Throwable error, String body) {
                listener.OnFetchDataFailed(requestId, error, body);
            }
        };
    }

    public void getUserAgreement() {
        send(AGREEMENT, params(), this);
    }

    /** Replies {"ticket": ...}; the code itself goes to the phone. type "1" registers, "2" resets. */
    public void sendMobileVerifyCode(String mobile, String areaCode, String type) {
        send(VERIFY_CODE, params("mobile", mobile, "area_code", areaCode, "type", type), this);
    }

    public void registerMobile(String password, String ticket, String verifyCode) {
        send(REGISTER_MOBILE, params("password", password, "ticket", ticket, "verify_code", verifyCode), this);
    }

    /** The account works once the link in the mail was opened. */
    public void registerEmail(String email, String password) {
        send(REGISTER_EMAIL, params("email", email, "password", password), this);
    }

    public void thirdRegisterForTalvefen(String thirdType, String openId, String mobile, String verifyCode, String ticket, String password) {
        send(THIRD_PARTY_REGISTER, params("third_party_type", thirdType, "open_id", openId, "mobile", mobile,
                "verify_code", verifyCode, "ticket", ticket, "password", password), this);
    }

    public void thirdBindForTalvefen(String thirdType, String openId, String mobile, String password) {
        send(THIRD_PARTY_BIND, params("third_party_type", thirdType, "open_id", openId, "mobile", mobile,
                "password", password), this);
    }

    public void resetPwdByEmail(String email) {
        send(RESET_BY_EMAIL, params("email", email), this);
    }

    public void resetPwdByMobile(String password, String ticket, String verifyCode) {
        send(RESET_BY_MOBILE, params("password", password, "ticket", ticket, "verify_code", verifyCode), this);
    }

    public void changePasswd(String oldPassword, String newPassword) {
        send(CHANGE_PASSWORD, params("old_password", oldPassword, "new_password", newPassword), this);
    }

    /** An empty or null value leaves that field as it is. */
    public void changeBasicInfo(String email, String mobile, String nickname) {
        changeBasicInfo_All(email, mobile, nickname, null);
    }

    public void changeBasicInfo_All(String email, String mobile, String nickname, String sex) {
        send(CHANGE_INFO, params("email", email, "user_mobile", mobile, "user_nickname", nickname, "user_sex", sex), this);
    }

    public void getUserInfo() {
        send(USER_INFO, params(), this);
    }

    /** Replies an array of {third_party_type, open_id}. */
    public void get3PList() {
        send(THIRD_PARTY_LIST, params(), this);
    }

    public void unbindThirdParty(String thirdType) {
        send(THIRD_PARTY_UNBIND, params("third_party_type", thirdType), this);
    }

    /** Sends the picture as the request body; the cloud keeps it as the user's avatar. */
    public void uploadAvatar(final File file, String nickname, final FileUploadCallback callback) {
        Uri.Builder url = Uri.parse(ApiUrls.URLS.get(UPLOAD_AVATAR)).buildUpon();
        String token = AppContext.getToken(context);
        if (token != null) url.appendQueryParameter("access_token", token);
        if (nickname != null) url.appendQueryParameter("user_nickname", nickname);
        final FetchListener result = new FetchListener() {
            @Override
            public void OnFetchDataSuccess(int requestId, int code, String data) {
                callback.onSuccess();
            }

            @Override
            public void OnFetchDataFailed(int requestId, Throwable error, String body) {
                callback.onFailure(ResponseUtil.getErrorMessage(body));
            }
        };
        Request<String> request = new Request<String>(Request.Method.POST, url.toString(),
                error -> result.OnFetchDataFailed(UPLOAD_AVATAR, error, BaseApiClient.NETWORK_ERROR)) {
            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }

            @Override
            public byte[] getBody() {
                try {
                    return Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    return new byte[0];
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                BaseApiClient.deliver(UPLOAD_AVATAR, response, result);
            }
        };
        BaseApiClient.send(context, request);
    }
}
