// Stand-in for the vendor SDK's failure text helper (as ResponseUtil).
package com.talvefen.sdk.util;

public class ErrorUtils {

    public static String parseError(String body) {
        return ResponseUtil.getErrorMessage(body);
    }
}
