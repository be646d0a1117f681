// Stand-in for the vendor SDK's failure text helper (as ResponseUtil).
package com.talvefen.sdk.util;

public class ResponseUtils {

    public static String messageOf(String body) {
        return ResponseUtil.getErrorMessage(body);
    }
}
