// Stand-in for the vendor SDK's phone number check.
package com.talvefen.sdk.util;

public class PhoneUtil {

    /** A mainland mobile number for area code 86; 5 to 15 digits elsewhere. */
    public static boolean isPhoneNumber(String areaCode, String number) {
        if (number == null) return false;
        if ("86".equals(areaCode)) return number.matches("1[3-9]\\d{9}");
        return number.matches("\\d{5,15}");
    }
}
