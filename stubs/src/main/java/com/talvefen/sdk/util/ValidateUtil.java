// Stand-in for the vendor SDK's input checks: e-mail address and mainland mobile number.
package com.talvefen.sdk.util;

public class ValidateUtil {

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isMobile(String text) {
        return PhoneUtil.isPhoneNumber("86", text);
    }
}
