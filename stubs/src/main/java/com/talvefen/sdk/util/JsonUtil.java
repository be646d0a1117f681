// Stand-in for the vendor SDK's JSON helpers for cloud replies.
package com.talvefen.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    public static String getErrorMessage(String body) {
        return ResponseUtil.getErrorMessage(body);
    }

    public static int parseResultCode(String body) {
        return ResponseUtil.getErrorCode(body);
    }

    /** A text field of a JSON object, or null. */
    public static String getString(String json, String key) {
        try {
            return JSON.parseObject(json).getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The user_id of a sign-in reply's result_data, or null. */
    public static String getUserId(String body) {
        try {
            JSONObject data = JSON.parseObject(body).getJSONObject("result_data");
            return data == null ? null : data.getString("user_id");
        } catch (Exception e) {
            return null;
        }
    }
}
