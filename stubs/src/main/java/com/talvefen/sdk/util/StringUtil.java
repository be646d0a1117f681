// Stand-in for the vendor SDK's string helper.
package com.talvefen.sdk.util;

public class StringUtil {

    /** true for null, "" and blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
