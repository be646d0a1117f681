// Stand-in for the vendor SDK's reply reader: the result code and message of a cloud reply
// {"result_code": int, "message": text, ...}.
package com.talvefen.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ResponseUtil {

    /** -1 when the body is not a reply (no network). */
    public static int getErrorCode(String body) {
        try {
            Integer code = JSON.parseObject(body).getInteger("result_code");
            return code == null ? -1 : code;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The reply's message; a body that is not a reply is returned as it is. */
    public static String getErrorMessage(String body) {
        try {
            JSONObject reply = JSON.parseObject(body);
            return reply.containsKey("message") ? reply.getString("message") : body;
        } catch (Exception e) {
            return body;
        }
    }

    public static String parseErrorMessage(String body) {
        return getErrorMessage(body);
    }
}
