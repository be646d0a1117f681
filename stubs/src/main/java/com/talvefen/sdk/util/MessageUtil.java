// Stand-in for the vendor SDK's message helper: the text of a failure reply (as ResponseUtil).
package com.talvefen.sdk.util;

public class MessageUtil {

    public static String parseErrorMessage(String body) {
        return ResponseUtil.getErrorMessage(body);
    }
}
