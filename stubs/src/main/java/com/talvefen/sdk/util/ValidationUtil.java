// Stand-in for the vendor SDK's mobile number check (as ValidateUtil).
package com.talvefen.sdk.util;

public class ValidationUtil {

    public static boolean isMobileNumber(String text) {
        return ValidateUtil.isMobile(text);
    }
}
