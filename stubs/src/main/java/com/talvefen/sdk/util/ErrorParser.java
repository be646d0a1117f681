// Stand-in for the vendor SDK's failure text helper (as ResponseUtil).
package com.talvefen.sdk.util;

public class ErrorParser {

    public static String parse(String body) {
        return ResponseUtil.getErrorMessage(body);
    }
}
