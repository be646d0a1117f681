// Stand-in for the vendor SDK's reply parser: the message of a failure and the token of a sign-in.
package com.talvefen.sdk.util;

public class ResponseParser {

    public static String getErrorMessage(String body) {
        return ResponseUtil.getErrorMessage(body);
    }

    /** The access_token of a sign-in reply's data, or null. */
    public static String getToken(String data) {
        return JsonUtil.getString(data, "access_token");
    }
}
