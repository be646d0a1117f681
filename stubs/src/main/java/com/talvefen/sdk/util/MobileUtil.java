// Stand-in for the vendor SDK's mobile number check (as PhoneUtil).
package com.talvefen.sdk.util;

public class MobileUtil {

    public static boolean isValidMobile(String areaCode, String number) {
        return PhoneUtil.isPhoneNumber(areaCode, number);
    }
}
